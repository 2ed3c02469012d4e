package com.jd.lib.jshopcustom.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;

/**
 * The hot feed's empty page button: the hot tab (tab type 1) opens the good-shops screen, another
 * tab of the channel goes to the hot tab.
 */
class GoOtherPageClickListener implements View.OnClickListener {
    private final JShopHotFragment fragment;

    GoOtherPageClickListener(JShopHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.tabType == 1) {
            fragment.activity.startActivity(new Intent(fragment.activity, JShopGoodShopActivity.class));
        } else if (fragment.activity instanceof JshopDynaFragmentActivity) {
            ((JshopDynaFragmentActivity) fragment.activity).selectHotTab();
        }
    }
}
