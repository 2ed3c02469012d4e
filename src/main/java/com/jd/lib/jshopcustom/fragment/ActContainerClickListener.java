package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;

/**
 * The area around an image (of a single-image post, a sign-in card or a one-good post): a tap there
 * counts as a tap on the image.
 */
class ActContainerClickListener implements View.OnClickListener {
    private final View image;

    ActContainerClickListener(JShopBaseFragment fragment, JShopProduct product, View image) {
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        image.performClick();
    }
}
