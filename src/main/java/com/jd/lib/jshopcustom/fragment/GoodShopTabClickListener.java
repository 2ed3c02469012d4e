package com.jd.lib.jshopcustom.fragment;

import com.weltetia.common.model.smarttablayout.SmartTabLayout;

/**
 * A clicked tab becomes the selected category; the tab bar itself moves the pager.
 */
final class GoodShopTabClickListener implements SmartTabLayout.OnTabClickListener {
    private final JShopGoodShopFragment fragment;

    GoodShopTabClickListener(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        fragment.selectedIndex = position;
    }
}
