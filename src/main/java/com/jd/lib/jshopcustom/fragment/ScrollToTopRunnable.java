package com.jd.lib.jshopcustom.fragment;

/**
 * The hot feed's first load in the channel, from the top of the list.
 */
class ScrollToTopRunnable extends InitialLoadRunnable {
    ScrollToTopRunnable(JShopHotFragment fragment) {
        super(fragment);
    }

    @Override
    public void run() {
        fragment.listView.setSelection(0);
        super.run();
    }
}
