/*
 * Hands a permitted tap on the arrow to the fragment's toggleFavorite with the row's item; the
 * product and holder passed to the constructor are not kept.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * The arrow a followed shop shows in the follow feed: unfollows the shop.
 */
class ConcernArrowClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final JShopProductItem item;

    ConcernArrowClickListener(JShopBaseFragment fragment, JShopProduct product, JShopProductItem item,
                              ViewHolder holder) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isClickAllowed()) {
            // Only the item goes to the fragment; the row's views are not touched here.
            fragment.toggleFavorite(item, true);
        }
    }
}
