package com.jd.lib.jshopcustom.fragment;

import android.view.View;

/**
 * A sign-in / prize card: a tap counts as a tap on its image.
 */
class SignPrizeContainerClickListener extends ActContainerClickListener {
    SignPrizeContainerClickListener(JShopBaseFragment fragment, View image) {
        super(fragment, null, image);
    }
}
