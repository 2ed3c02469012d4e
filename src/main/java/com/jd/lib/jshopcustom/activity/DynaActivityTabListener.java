/*
 * Reads the activity-tab response, copies the mine-icon flag and the user's own shop onto the
 * activity, keeps the title image url, then posts itself. run() shows the title image and applies
 * the icon flag. A success and an error both post the same run(), so the title and the icon are
 * updated after every request ends.
 */
package com.jd.lib.jshopcustom.activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.jshopcustom.entity.JShopInfoEntity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * 活动tab配置（getShopActivityTab）的回调：标题图片、"我的"图标是否显示、用户自己的店铺。
 * 失败时显示本地标题图，"我的"图标按默认值显示。
 */
class DynaActivityTabListener implements HttpGroup.OnCommonListener, Runnable {
	private final JshopDynaFragmentActivity activity;
	/**
	 * Written in onEnd and read in run(); onError leaves it as it was.
	 */
	private String titleImageUrl;

	DynaActivityTabListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEnd(HttpResponse response) {
		JDJSONObject json = response.getFastJsonObject();
		if (json != null) {
			titleImageUrl = json.optString("titleImg");
			// A response without showMine keeps the icon shown.
			activity.mineIconVisible = json.optBoolean("showMine", true);
			JDJSONObject shop = json.optJSONObject("shopInfo");
			// A response without shopInfo clears the shop, and the mine icon then ignores taps.
			activity.shopInfo = shop == null ? null : new JShopInfoEntity(shop);
		}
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
		JshopDynaFragmentActivity.showTitleImage(activity, titleImageUrl);
		JshopDynaFragmentActivity.updateMineIconVisibility(activity);
	}
}
