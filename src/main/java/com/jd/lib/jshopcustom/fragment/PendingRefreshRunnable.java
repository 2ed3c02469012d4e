package com.jd.lib.jshopcustom.fragment;

/**
 * Ends the follow feed's pull-to-refresh once page one is in, on the list's first row.
 */
class PendingRefreshRunnable implements Runnable {
    private final JShopBaseFragment fragment;

    PendingRefreshRunnable(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();
        fragment.listView.setSelection(0);
    }
}
