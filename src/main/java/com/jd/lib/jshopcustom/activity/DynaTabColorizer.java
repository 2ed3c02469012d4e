/*
 * Gives the tab bar a transparent indicator and a transparent divider at every position.
 */
package com.jd.lib.jshopcustom.activity;

import com.weltetia.common.model.smarttablayout.SmartTabLayout;

/**
 * 只有一个tab时不需要标出选中项：指示条和分割线都透明
 */
class DynaTabColorizer implements SmartTabLayout.TabColorizer {
	private final JshopDynaFragmentActivity activity;

	DynaTabColorizer(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getIndicatorColor(int position) {
		return activity.getResources().getColor(com.weltetia.common.R.color.transparent);
	}

	@Override
	public int getDividerColor(int position) {
		// Delegating keeps the divider the same color as the indicator.
		return getIndicatorColor(position);
	}
}
