/*
 * Listens to the tip bar's slide-out animation and acts only at its end, calling the fragment's
 * hideTipView, so the bar is removed only after the animation has played.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.animation.Animation;

/**
 * Removes the tip bar once it has slid out.
 */
final class TipHideAnimationListener implements Animation.AnimationListener {
    private final JShopGoodShopFragment fragment;

    TipHideAnimationListener(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.hideTipView();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
