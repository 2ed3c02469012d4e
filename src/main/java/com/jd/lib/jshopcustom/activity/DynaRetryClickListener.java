/*
 * Re-sends both configuration requests from the error page; each request's own listener handles
 * its result.
 */
package com.jd.lib.jshopcustom.activity;

import android.view.View;

/**
 * 错误页的重试：重新请求tab配置和活动tab配置
 */
class DynaRetryClickListener implements View.OnClickListener {
	private final JshopDynaFragmentActivity activity;

	DynaRetryClickListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestTabConfig();
		activity.requestActivityTab();
	}
}
