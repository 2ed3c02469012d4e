package com.jd.lib.jshopcustom.fragment;

/**
 * The first load of a feed in the channel, posted when its tab is first shown.
 */
class InitialLoadRunnable implements Runnable {
    final JShopBaseFragment fragment;

    InitialLoadRunnable(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.firstLoad = false;
        fragment.onLoadingChanged(false);
    }
}
