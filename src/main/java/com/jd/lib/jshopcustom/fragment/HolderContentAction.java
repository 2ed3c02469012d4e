/*
 * Binds one post into a row holder in three fixed steps on the fragment: shop header, product
 * content, then stats. The same holder, item, content and list index go to every step.
 */
package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;

import rx.functions.Action4;

/**
 * Draws one post into its row (index: its list row): shop header, content and stats.
 */
class HolderContentAction implements Action4<ViewHolder, JShopProductItem, JShopProduct, Integer> {
    private final JShopBaseFragment fragment;

    HolderContentAction(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ViewHolder holder, JShopProductItem item, JShopProduct product, Integer index) {
        fragment.bindShopHeader(holder, item, product, index, item.isRecommend);
        fragment.bindProducts(holder, item, product, index);
        // pageLoader must be a FeedPageLoader here, or the cast throws ClassCastException; its
        // isHideOp flag goes to the stats binding.
        fragment.bindStats(holder, item, product, index, ((FeedPageLoader) fragment.pageLoader).isHideOp);
    }
}
