package com.jd.lib.jshopcustom.fragment;

import android.view.View;

/**
 * The error page's button asks for the current category again.
 */
final class GoodShopRetryClickListener implements View.OnClickListener {
    private final JShopGoodShopFragment fragment;

    GoodShopRetryClickListener(JShopGoodShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload(fragment.currentCategoryId);
    }
}
