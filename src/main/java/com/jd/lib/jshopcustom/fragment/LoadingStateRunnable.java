package com.jd.lib.jshopcustom.fragment;

/**
 * Reloads a feed on the main thread; notify also tells the channel (reload).
 */
class LoadingStateRunnable implements Runnable {
    private final JShopBaseFragment fragment;
    private final boolean notify;

    LoadingStateRunnable(JShopBaseFragment fragment, boolean notify) {
        this.fragment = fragment;
        this.notify = notify;
    }

    @Override
    public void run() {
        fragment.reload(notify);
    }
}
