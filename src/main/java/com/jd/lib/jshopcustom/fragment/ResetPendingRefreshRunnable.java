package com.jd.lib.jshopcustom.fragment;

/**
 * Ends the hot feed's pull-to-refresh once page one is in.
 */
class ResetPendingRefreshRunnable extends PendingRefreshRunnable {
    ResetPendingRefreshRunnable(JShopHotFragment fragment) {
        super(fragment);
    }
}
