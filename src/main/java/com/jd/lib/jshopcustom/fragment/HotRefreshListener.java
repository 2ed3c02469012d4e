package com.jd.lib.jshopcustom.fragment;

/**
 * A pull on the hot feed; it ends in scrollToTopIfPending.
 */
class HotRefreshListener extends RefreshListener {
    HotRefreshListener(JShopHotFragment fragment) {
        super(fragment);
    }
}
