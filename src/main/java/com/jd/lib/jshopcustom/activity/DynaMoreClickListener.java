/*
 * Shows the extension popup under the tapped button.
 */
package com.jd.lib.jshopcustom.activity;

import android.view.View;

import com.jd.lib.jshopcustom.ui.JShopDynamicFragmentPopWindow;

/**
 * "更多"：在按钮下方弹出拓展功能弹窗
 */
class DynaMoreClickListener implements View.OnClickListener {
	private final JshopDynaFragmentActivity activity;

	DynaMoreClickListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup is created on the first tap and kept on the activity, so later taps reuse the
		// same popup.
		if (activity.dynamicPopWindow == null) {
			activity.dynamicPopWindow = new JShopDynamicFragmentPopWindow(activity);
		}
		activity.dynamicPopWindow.showAsDropDown(v);
	}
}
