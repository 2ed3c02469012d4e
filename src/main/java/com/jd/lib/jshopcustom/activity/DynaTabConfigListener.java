/*
 * Parses the tab list from the response and posts itself. run() then stores the list on the
 * activity, builds the pages and selects the tab that matches currentTab. An error posts the same
 * run() without parsing.
 */
package com.jd.lib.jshopcustom.activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

/**
 * tab顺序配置（getDoc，key为tab52）的回调：在主线程按tabList建页面，再打开currentTab所指类型的第一个tab。
 * 失败时tabList为空，显示错误页。
 */
class DynaTabConfigListener implements HttpGroup.OnCommonListener, Runnable {
	private final JshopDynaFragmentActivity activity;
	/**
	 * Filled in onEnd; onError leaves it as it was, so a failed first request leaves it null.
	 */
	private ArrayList<JShopLabelEntity> tabList;

	DynaTabConfigListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEnd(HttpResponse response) {
		JDJSONObject json = response.getFastJsonObject();
		tabList = JShopLabelEntity.parseList(json == null ? null : json.optJSONArray("tabList"));
		activity.post(this);
	}

	@Override
	public void onError(HttpError error) {
		activity.post(this);
	}

	@Override
	public void onReady(HttpGroup.HttpSettingParams params) {
	}

	@Override
	public void run() {
		// The list is stored before initFragment, which builds the pages from the activity's list.
		activity.tabList = tabList;
		JshopDynaFragmentActivity.initFragment(activity);
		// Picks the first tab whose type equals currentTab: types [2, 1, 1] with currentTab 1
		// select item 1. With no match, or a null list, the pager keeps its current item.
		for (int i = 0; tabList != null && i < tabList.size(); i++) {
			if (tabList.get(i).tabType == activity.currentTab) {
				activity.viewPager.setCurrentItem(i);
				break;
			}
		}
	}
}
