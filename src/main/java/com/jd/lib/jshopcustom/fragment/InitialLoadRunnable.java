package com.jd.lib.jshopcustom.fragment;

/**
 * The first load of a feed in the channel, posted when its tab is first shown. A page left before
 * it runs keeps its first load for when it is shown again.
 */
class InitialLoadRunnable implements Runnable {
    final JShopBaseFragment fragment;

    InitialLoadRunnable(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        fragment.firstLoad = false;
        fragment.reload(false);
    }
}
