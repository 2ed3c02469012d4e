package com.jd.lib.jshopcustom.fragment;

/**
 * The hot feed's net-error page button.
 */
class HotRetryClickListener extends RetryClickListener {
    HotRetryClickListener(JShopHotFragment fragment) {
        super(fragment);
    }
}
