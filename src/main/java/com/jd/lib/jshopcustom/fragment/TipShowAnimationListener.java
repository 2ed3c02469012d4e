package com.jd.lib.jshopcustom.fragment;

import android.view.animation.Animation;

/**
 * Once the tip bar has slid in, it stays for TIP_SHOW_TIME ms and then slides out.
 */
final class TipShowAnimationListener implements Animation.AnimationListener, Runnable {
    static final int TIP_SHOW_TIME = 3000;
    private final JShopGoodShopFragment fragment;

    TipShowAnimationListener(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.post(this, TIP_SHOW_TIME);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void run() {
        fragment.startTipHideAnimation();
    }
}
