/*
 * Builds each tab of the good-shops category tab bar: for a pager position the tab bar asks for a
 * view, which is inflated with the fragment's activity and labelled with the adapter's page title
 * for that position.
 */
package com.jd.lib.jshopcustom.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.weltetia.common.model.smarttablayout.SmartTabLayout;

/**
 * One tab a category, showing the page title.
 */
final class GoodShopCustomTabView implements SmartTabLayout.TabProvider {
    private final JShopGoodShopFragment fragment;

    GoodShopCustomTabView(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // attachToRoot is false because the tab bar adds the returned view itself; the container
        // only supplies layout parameters.
        View tab = LayoutInflater.from(fragment.activity).inflate(R.layout.jshop_good_shop_tab_layout, container, false);
        ((TextView) tab.findViewById(R.id.tab_name)).setText(adapter.getPageTitle(position));
        return tab;
    }
}
