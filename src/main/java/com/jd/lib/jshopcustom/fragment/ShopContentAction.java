/*
 * Launches a post's detail page through the host's deep-link helper under the "shopDynamicDetail"
 * key. The bundle carries the activity and shop ids as strings and the content type as a long.
 */
package com.jd.lib.jshopcustom.fragment;

import android.os.Bundle;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

import rx.functions.Action2;

/**
 * Opens the page of a post (its activity) in the host.
 */
class ShopContentAction implements Action2<JShopProductItem, JShopProduct> {
    private final JShopBaseFragment fragment;

    ShopContentAction(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(JShopProductItem item, JShopProduct product) {
        Bundle bundle = new Bundle();
        // The ids are stored as strings but contentType as a long, so the receiving page must read
        // them with getString and getLong respectively.
        bundle.putString("activityId", "" + item.activityId);
        bundle.putString("shopId", "" + item.shopId);
        bundle.putLong("contentType", product.contentType);
        DeepLinkCommonHelper.startActivityDirect(fragment.activity, "shopDynamicDetail", bundle);
    }
}
