/*
 * A tap on a sign-in or prize card's image goes through the fragment's click gate. If allowed,
 * contentPositionAction gets the card's item, content and index, the same path a post image tap
 * takes.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;

/**
 * The image of a sign-in / prize card: opens the post (the sign-in or prize page).
 */
class SignPrizeClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final JShopProduct content;
    private final JShopProductItem item;
    private final int index;

    SignPrizeClickListener(JShopBaseFragment fragment, JShopProduct content, JShopProductItem item, int index) {
        this.fragment = fragment;
        this.content = content;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isClickAllowed()) {
            fragment.contentPositionAction.call(item, content, index);
        }
    }
}
