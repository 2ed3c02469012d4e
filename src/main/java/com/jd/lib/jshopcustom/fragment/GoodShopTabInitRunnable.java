package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.entity.JShopNewShopBean;

import java.util.ArrayList;

/**
 * Runs once the new tabs are attached: shows the selected category's page and hands the
 * categories to the screen's category popup.
 */
final class GoodShopTabInitRunnable implements Runnable {
    private final JShopGoodShopFragment fragment;

    GoodShopTabInitRunnable(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.selectedIndex >= 0) {
            fragment.viewPager.setCurrentItem(fragment.selectedIndex, false);
        }
        fragment.activity.categories = new ArrayList<JShopNewShopBean.JShopNewShopCategory>(fragment.categoryTabs);
    }
}
