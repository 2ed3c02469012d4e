/*
 * Keeps the row's item, post and view holder so that a permitted tap can hand all three to the
 * fragment's toggleFavoriteItem.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * The follow button of a row: follows the shop (or unfollows it when pressed again).
 */
class ConcernClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final JShopProductItem item;
    private final JShopProduct product;
    private final ViewHolder holder;

    ConcernClickListener(JShopBaseFragment fragment, JShopProductItem item, JShopProduct product, ViewHolder holder) {
        this.fragment = fragment;
        this.item = item;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isClickAllowed()) {
            // Unlike the arrow's toggleFavorite, this call also passes the post and the holder of
            // the row that was tapped, with the same true flag on every tap.
            fragment.toggleFavoriteItem(item, product, true, holder);
        }
    }
}
