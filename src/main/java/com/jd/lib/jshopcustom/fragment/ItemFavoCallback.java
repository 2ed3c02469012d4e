package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;
import com.weltetia.common.utils.JshopNewFavoUtils;

import java.util.ArrayList;

/**
 * A follow from a row's button came back: every loaded post of the shop (the tapped one too) takes
 * the new state and the list draws again; a follow that was not silent shows the channel's follow
 * tip (the helper's toast was turned off when the tip is due).
 */
class ItemFavoCallback implements JshopNewFavoUtils.FavoCallback {
    private final JShopBaseFragment fragment;
    private final boolean silent;

    ItemFavoCallback(JShopBaseFragment fragment, boolean silent, JShopProductItem item, ViewHolder holder,
                     boolean isShop, JShopProduct product) {
        this.fragment = fragment;
        this.silent = silent;
    }

    @Override
    public void onFavoResult(String shopId, boolean followed) {
        ArrayList<JShopProductItem> list = fragment.pageLoader.getAllProductList();
        for (JShopProductItem item : list) {
            if (shopId.equals("" + item.shopId)) {
                item.concernChecked = followed;
            }
        }
        fragment.pageLoader.notifyDataSetChanged();
        if (followed && !silent) {
            fragment.notifyActivity();
        }
    }
}
