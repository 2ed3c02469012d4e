/*
 * A tap on a post's image goes through the fragment's isClickAllowed gate. If allowed, it calls
 * the fragment's contentPositionAction with the post item, its content and the index the listener
 * was built with.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * The one image of a presale, live, try-out or special post: opens the post.
 */
class ProductImageClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final JShopProduct product;
    private final JShopProductItem item;
    private final int index;

    ProductImageClickListener(JShopBaseFragment fragment, JShopProduct product, JShopProductItem item,
                              ViewHolder holder, int index) {
        this.fragment = fragment;
        this.product = product;
        this.item = item;
        // index goes, unchanged, into contentPositionAction as its third argument; the holder
        // argument is not kept.
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isClickAllowed()) {
            fragment.contentPositionAction.call(item, product, index);
        }
    }
}
