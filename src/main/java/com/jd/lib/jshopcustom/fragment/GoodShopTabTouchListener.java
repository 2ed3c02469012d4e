package com.jd.lib.jshopcustom.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the tab bar marks the next page change as chosen from the tabs (switchType 1). The
 * touch is not consumed, so the tab bar still scrolls and clicks.
 */
final class GoodShopTabTouchListener implements View.OnTouchListener {
    private final JShopGoodShopFragment fragment;

    GoodShopTabTouchListener(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.switchType = 1;
        return false;
    }
}
