/*
 * Reads the user's own shop from a JSON object into four strings: shop id, vender id, name and
 * logo URL, each taken from its key of the same name.
 */
package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONObject;

/**
 * 用户自己的店铺（getShopActivityTab的shopInfo），"我的"图标打开它的店铺首页。
 */
public class JShopInfoEntity {
	public String shopId;
	public String venderId;
	public String shopName;
	public String logoUrl;

	public JShopInfoEntity(JDJSONObject json) {
		shopId = json.optString("shopId");
		venderId = json.optString("venderId");
		shopName = json.optString("shopName");
		logoUrl = json.optString("logoUrl");
	}
}
