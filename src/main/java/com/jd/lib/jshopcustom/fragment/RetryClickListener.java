package com.jd.lib.jshopcustom.fragment;

import android.view.View;

/**
 * The follow feed's net-error page button: loads page one again.
 */
class RetryClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;

    RetryClickListener(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload(false);
    }
}
