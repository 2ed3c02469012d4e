package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;

/**
 * The follow feed's empty page button: in the channel it goes to the hot tab, elsewhere it leaves
 * the screen.
 */
class EmptyClickListener implements View.OnClickListener {
    private final JShopDynamicFragment fragment;

    EmptyClickListener(JShopDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity instanceof JshopDynaFragmentActivity) {
            ((JshopDynaFragmentActivity) fragment.activity).selectHotTab();
        } else {
            fragment.activity.finish();
        }
    }
}
