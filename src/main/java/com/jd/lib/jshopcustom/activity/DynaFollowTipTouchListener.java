/*
 * Closes the follow tip on any touch of the view it is set on.
 */
package com.jd.lib.jshopcustom.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击关注提示即关闭它
 */
class DynaFollowTipTouchListener implements View.OnTouchListener {
	private final JshopDynaFragmentActivity activity;

	DynaFollowTipTouchListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.followTipPopup.dismiss();
		// Returning true consumes the event, so the view's own touch handling does not run.
		return true;
	}
}
