/*
 * A tap on a row's like count first passes the fragment's isClickAllowed gate, then hands the
 * fragment, the post item, its content and the row's holder to the fragment's static
 * executeHelperTask.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * A row's like count: likes the post, or takes the like back.
 */
class GoodNumClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final JShopProduct product;
    private final JShopProductItem item;
    private final ViewHolder holder;

    GoodNumClickListener(JShopBaseFragment fragment, JShopProduct product, JShopProductItem item,
                         ViewHolder holder, int index) {
        this.fragment = fragment;
        this.product = product;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When the gate refuses the tap, nothing is handed on and the like state stays as it is.
        if (fragment.isClickAllowed()) {
            JShopBaseFragment.executeHelperTask(fragment, item, product, holder);
        }
    }
}
