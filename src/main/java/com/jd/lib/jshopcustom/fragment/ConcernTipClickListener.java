package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * The follow-gift tip of a row: a tap hides it for good (it shows once, while the preference
 * isFirstShowFollowGift holds).
 */
class ConcernTipClickListener implements View.OnClickListener {
    final JShopBaseFragment fragment;
    private final ViewHolder holder;

    ConcernTipClickListener(JShopBaseFragment fragment, ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.mActConcernTip.setVisibility(View.GONE);
        fragment.activity.putBooleanToPreference("isFirstShowFollowGift", false);
        fragment.followGiftIndex = -1;
    }
}
