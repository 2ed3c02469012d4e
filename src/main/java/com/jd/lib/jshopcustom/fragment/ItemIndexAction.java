package com.jd.lib.jshopcustom.fragment;

import rx.functions.Action1;

/**
 * Removes the post at an index of the loaded list (removeItem).
 */
class ItemIndexAction implements Action1<Integer> {
    private final JShopBaseFragment fragment;

    ItemIndexAction(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Integer index) {
        fragment.removeItem(index);
    }
}
