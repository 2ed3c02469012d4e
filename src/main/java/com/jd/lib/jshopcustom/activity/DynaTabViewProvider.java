/*
 * Builds each top tab as a centered 15sp TextView that shows the page title.
 */
package com.jd.lib.jshopcustom.activity;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.weltetia.common.model.smarttablayout.SmartTabLayout;

/**
 * 顶部tab的view：页面标题，选中时变色
 */
class DynaTabViewProvider implements SmartTabLayout.TabProvider {
	private final JshopDynaFragmentActivity activity;

	DynaTabViewProvider(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
		TextView tab = new TextView(activity);
		tab.setGravity(Gravity.CENTER);
		// setTextSize(float) takes scaled pixels (sp).
		tab.setTextSize(15);
		// A color state list, so the text color follows the tab's selected state without code
		// here.
		tab.setTextColor(activity.getResources().getColorStateList(R.color.jshop_dynamic_tab));
		tab.setText(adapter.getPageTitle(position));
		// the tab bar sets width and weight on these when it spreads the tabs evenly
		tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// A new view is made for each call; none is reused.
		return tab;
	}
}
