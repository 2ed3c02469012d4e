/*
 * Reports a tab tap, with the tapped tab's title as the event parameter.
 */
package com.jd.lib.jshopcustom.activity;

import com.weltetia.common.model.smarttablayout.SmartTabLayout;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 点击tab：上报点击的tab名，页面切换由tab栏完成
 */
class DynaTabClickListener implements SmartTabLayout.OnTabClickListener {
	private final JshopDynaFragmentActivity activity;

	DynaTabClickListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabClicked(int position) {
		// Concatenating with "" turns the title into a String, and a null title into the text
		// "null".
		JDMtaUtils.sendCommonData(activity, "ShopDynamicState_Tab", "" + activity.pagerAdapter.getPageTitle(position),
				"", activity, "", "", "", "ShopDynamicState_Main", "");
	}
}
