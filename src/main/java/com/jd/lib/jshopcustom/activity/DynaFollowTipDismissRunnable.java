/*
 * Closes the follow tip popup when it runs, if the tip is still open.
 */
package com.jd.lib.jshopcustom.activity;

/**
 * 关注提示显示5s后关闭
 */
class DynaFollowTipDismissRunnable implements Runnable {
	private final JshopDynaFragmentActivity activity;

	DynaFollowTipDismissRunnable(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A tap may already have closed the tip.
		if (activity.followTipPopup.isShowing()) {
			activity.followTipPopup.dismiss();
		}
	}
}
