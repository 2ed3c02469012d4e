/*
 * Sends a permitted tap on a row's body to one of two fragment actions, chosen by how many goods
 * the post has, and passes the row's list position in the post case.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopGoods;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;

import java.util.ArrayList;

/**
 * The body of a row: a post of one good opens that good, any other post opens the post.
 */
class DynamicContainerClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final ArrayList<JShopGoods> shopProducts;
    private final JShopProduct product;
    private final JShopProductItem item;
    private final int index;

    DynamicContainerClickListener(JShopBaseFragment fragment, ArrayList<JShopGoods> shopProducts,
                                  JShopProduct product, JShopProductItem item, int index) {
        this.fragment = fragment;
        this.shopProducts = shopProducts;
        this.product = product;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isClickAllowed()) {
            return;
        }
        // Exactly one good goes to contentIndexAction with index 0. Zero goods, or two or more, go
        // to contentPositionAction; for example, a post with three goods opens the post at its
        // position.
        if (shopProducts.size() == 1) {
            fragment.contentIndexAction.call(item, product, 0);
        } else {
            fragment.contentPositionAction.call(item, product, index);
        }
    }
}
