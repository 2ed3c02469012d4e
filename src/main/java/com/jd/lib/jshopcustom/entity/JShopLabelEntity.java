/*
 * Turns label JSON into label objects. The constructor copies six keys into fields, and parseList
 * builds a list of them from an array, one label per object entry.
 */
package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/**
 * 标签：动态频道的一个tab（tab52配置），或热推页标签条上的一个标签。JSON的键与字段同名。
 */
public class JShopLabelEntity {
	/**
	 * 1 推荐，2 其它热推tab，3 关注；其它类型不建页面
	 */
	public int tabType;
	public String tabId;
	public String tabName;
	/**
	 * 标签页标题
	 */
	public String tabShowName;
	public String activityIds;
	public String imgUrl;

	public JShopLabelEntity(JDJSONObject json) {
		tabType = json.optInt("tabType");
		tabId = json.optString("tabId");
		tabName = json.optString("tabName");
		tabShowName = json.optString("tabShowName");
		activityIds = json.optString("activityIds");
		imgUrl = json.optString("imgUrl");
	}

	/**
	 * A missing array gives an empty list; entries that are no objects are left out.
	 */
	public static ArrayList<JShopLabelEntity> parseList(JDJSONArray array) {
		ArrayList<JShopLabelEntity> list = new ArrayList<JShopLabelEntity>();
		// The null check sits in the loop condition, so a null array ends the loop before size()
		// is called, and the empty list is returned.
		for (int i = 0; array != null && i < array.size(); i++) {
			JDJSONObject json = array.optJSONObject(i);
			if (json != null) {
				list.add(new JShopLabelEntity(json));
			}
		}
		return list;
	}
}
