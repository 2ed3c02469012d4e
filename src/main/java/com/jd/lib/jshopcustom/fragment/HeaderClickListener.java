/*
 * A tap on a feed row's shop header goes through the fragment's isClickAllowed gate and, if
 * allowed, the row's item goes to the fragment's static openShopHome.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;

/**
 * A row's shop header: opens the shop's home.
 */
class HeaderClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final JShopProductItem item;

    HeaderClickListener(JShopBaseFragment fragment, JShopProductItem item, JShopProduct product, int index) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isClickAllowed()) {
            JShopBaseFragment.openShopHome(fragment, item);
        }
    }
}
