package com.jd.lib.jshopcustom.fragment;

import android.view.View;

/**
 * The follow feed's back-to-top button: the list jumps to its first row and the button hides.
 */
class HomeToTopClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;

    HomeToTopClickListener(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.setSelection(0);
        v.setVisibility(View.GONE);
    }
}
