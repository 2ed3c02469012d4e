/*
 * Given a row's post and an index, reads the skuId of that good and starts the product detail
 * screen through the "productDetail" deep link.
 */
package com.jd.lib.jshopcustom.fragment;

import android.os.Bundle;

import com.jd.lib.jshopcustom.entity.JShopGoods;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

import rx.functions.Action3;

/**
 * Opens the product page of the good at an index of a post's goods.
 */
class ContentIndexAction implements Action3<JShopProductItem, JShopProduct, Integer> {
    private final JShopBaseFragment fragment;

    ContentIndexAction(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(JShopProductItem item, JShopProduct product, Integer index) {
        Bundle bundle = new Bundle();
        // The goods array is parsed again on every call, and the index must lie within the parsed
        // list; for example, index 2 needs at least three goods.
        bundle.putString("skuId", JShopGoods.parseList(product.getGoodsData()).get(index).skuId);
        DeepLinkCommonHelper.startActivityDirect(fragment.activity, "productDetail", bundle);
    }
}
