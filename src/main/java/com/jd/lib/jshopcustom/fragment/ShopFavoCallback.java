package com.jd.lib.jshopcustom.fragment;

import com.weltetia.common.utils.JshopNewFavoUtils;

/**
 * A shop followed or unfollowed (toggleFavorite): the feed loads again, since which posts it holds
 * and how their rows look follow the follow state; a follow also shows the channel's follow tip.
 */
class ShopFavoCallback implements JshopNewFavoUtils.FavoCallback {
    private final JShopBaseFragment fragment;

    ShopFavoCallback(JShopBaseFragment fragment, boolean isShop) {
        this.fragment = fragment;
    }

    @Override
    public void onFavoResult(String shopId, boolean followed) {
        fragment.reload(followed);
    }
}
