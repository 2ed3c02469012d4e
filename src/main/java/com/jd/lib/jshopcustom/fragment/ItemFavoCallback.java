package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;
import com.weltetia.common.utils.JshopNewFavoUtils;

import java.util.ArrayList;

/**
 * A follow from a row's button came back: every loaded post of the shop shows the new state, and a
 * follow that was not silent shows the channel's follow tip (the helper's toast was turned off when
 * the tip is due).
 */
class ItemFavoCallback implements JshopNewFavoUtils.FavoCallback {
    private final JShopBaseFragment fragment;
    private final boolean silent;
    private final JShopProductItem item;
    private final ViewHolder holder;

    ItemFavoCallback(JShopBaseFragment fragment, boolean silent, JShopProductItem item, ViewHolder holder,
                     boolean isShop, JShopProduct product) {
        this.fragment = fragment;
        this.silent = silent;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onFavoResult(String shopId, boolean followed) {
        item.concernChecked = followed;
        holder.mActConcern.setImageResource(followed ? R.drawable.jshop_dynamic_concern_yes
                : R.drawable.jshop_dynamic_concern_no);
        ArrayList<JShopProductItem> list = fragment.pageLoader.getAllProductList();
        for (JShopProductItem other : list) {
            if (shopId.equals("" + other.shopId)) {
                other.concernChecked = followed;
            }
        }
        fragment.pageLoader.notifyDataSetChanged();
        if (followed && !silent) {
            fragment.notifyActivity();
        }
    }
}
