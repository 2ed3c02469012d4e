package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.ui.XPullToRefreshListView;

/**
 * A pull on the follow feed: page one loads again with the list left in view, and the pull ends
 * when it has come (refreshIfPending).
 */
class RefreshListener implements XPullToRefreshListView.OnRefreshListener {
    private final JShopBaseFragment fragment;

    RefreshListener(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pendingRefresh = true;
        fragment.reload(false);
    }
}
