package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

/**
 * The sign-in bar's button opens the host's sign-in page; back signed in, the feed's onResume
 * hides the bar and loads again.
 */
class LoginClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;

    LoginClickListener(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeepLinkCommonHelper.startActivityDirect(fragment.activity, "login", null);
    }
}
