package com.jd.lib.jshopcustom.fragment;

/**
 * The hot feed's back-to-top button.
 */
class BackToTopClickListener extends HomeToTopClickListener {
    BackToTopClickListener(JShopHotFragment fragment) {
        super(fragment);
    }
}
