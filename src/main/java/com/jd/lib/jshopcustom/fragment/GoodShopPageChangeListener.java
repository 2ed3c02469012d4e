package com.jd.lib.jshopcustom.fragment;

import android.support.v4.view.ViewPager;

import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Reports each category page shown with how it was reached (switchType: 1 a tab, 2 the end of the
 * previous list, 3 a swipe), then expects a swipe again.
 */
final class GoodShopPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final JShopGoodShopFragment fragment;

    GoodShopPageChangeListener(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        JDMtaUtils.sendCommonData(fragment.activity, "GoodShop_Category",
                fragment.categoryTabs.get(position).cid + "_" + fragment.switchType, "", fragment.activity,
                "", "", "", "Shop_ShopStreet", "");
        fragment.switchType = 3;
    }
}
