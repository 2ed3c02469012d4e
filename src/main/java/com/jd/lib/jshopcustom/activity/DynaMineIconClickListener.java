/*
 * Opens the dynamic page of the user's own shop home. The shop id, vender id, name and logo come
 * from the shop info that the activity-tab response put on the activity.
 */
package com.jd.lib.jshopcustom.activity;

import android.view.View;

import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.common.entity.SourceEntity;

/**
 * "我的"：打开用户自己店铺（shopInfo）的首页动态页；还没有店铺信息时不响应
 */
class DynaMineIconClickListener implements View.OnClickListener {
	private final JshopDynaFragmentActivity activity;

	DynaMineIconClickListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// shopInfo stays null until DynaActivityTabListener reads a shopInfo object, and goes back
		// to null when a response has none.
		if (activity.shopInfo != null) {
			DeepLinkJShopHomeHelper.JShopBundleBuilder builder = DeepLinkJShopHomeHelper.JShopBundleBuilder.from(
					activity.shopInfo.shopId, activity.shopInfo.venderId, activity.shopInfo.shopName);
			builder.addLogoUrl(activity.shopInfo.logoUrl).addSource(new SourceEntity("shopDynamic", "店铺动态"))
					.addTargetPage("dynamic");
			DeepLinkJShopHomeHelper.gotoJShopHome(activity, builder.build());
		}
	}
}
