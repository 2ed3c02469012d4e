package com.jd.lib.jshopcustom.fragment;

/**
 * The hot feed's net-error page button.
 */
class RetryClickListener2 extends RetryClickListener {
    RetryClickListener2(JShopHotFragment fragment) {
        super(fragment);
    }
}
