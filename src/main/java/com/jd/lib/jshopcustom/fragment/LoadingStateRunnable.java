package com.jd.lib.jshopcustom.fragment;

/**
 * Reloads a feed on the main thread; isLoading also tells the channel (reload).
 */
class LoadingStateRunnable implements Runnable {
    private final JShopBaseFragment fragment;
    private final boolean isLoading;

    LoadingStateRunnable(JShopBaseFragment fragment, boolean isLoading) {
        this.fragment = fragment;
        this.isLoading = isLoading;
    }

    @Override
    public void run() {
        fragment.reload(isLoading);
    }
}
