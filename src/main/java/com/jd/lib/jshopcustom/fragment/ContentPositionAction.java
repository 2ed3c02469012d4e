package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import rx.functions.Action3;

/**
 * Opens the page of the post shown at a position of the list, counting the click under that
 * position.
 */
class ContentPositionAction implements Action3<JShopProductItem, JShopProduct, Integer> {
    private final JShopBaseFragment fragment;

    ContentPositionAction(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(JShopProductItem item, JShopProduct product, Integer position) {
        JDMtaUtils.sendCommonData(fragment.activity, "ShopDynamicState_Content", position + "_" + item.activityId,
                "", fragment, "", "", "", fragment.page_id, "" + item.shopId);
        fragment.shopContentAction.call(item, product);
    }
}
