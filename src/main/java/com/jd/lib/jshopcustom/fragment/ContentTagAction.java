package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;

import rx.functions.Action4;

/**
 * Opens the label page of a post's label (tag), coming from this page's tab.
 */
class ContentTagAction implements Action4<JShopProductItem, JShopProduct, Integer, String> {
    private final JShopBaseFragment fragment;

    ContentTagAction(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(JShopProductItem item, JShopProduct product, Integer index, String tag) {
        LabelItemAction.openLabel(fragment, tag, tag, "", "", fragment.getTabName());
    }
}
