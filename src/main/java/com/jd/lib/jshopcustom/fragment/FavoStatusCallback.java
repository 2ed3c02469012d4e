package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.weltetia.common.utils.JshopNewFavoUtils;

import java.util.ArrayList;

/**
 * The follow state of a shop after its follow gift was asked for: every loaded post of that shop
 * takes it and the list draws again; a follow shows the channel's follow tip.
 */
class FavoStatusCallback implements JshopNewFavoUtils.FavoCallback {
    private final JShopBaseFragment fragment;

    FavoStatusCallback(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFavoResult(String shopId, boolean followed) {
        ArrayList<JShopProductItem> list = fragment.pageLoader.getAllProductList();
        for (JShopProductItem item : list) {
            if (shopId.equals("" + item.shopId)) {
                item.isFollowed = followed;
            }
        }
        fragment.pageLoader.notifyDataSetChanged();
        if (followed) {
            fragment.notifyActivity();
        }
    }
}
