package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONObject;

/**
 * One post of a shop feed as the list holds it: the shop it comes from and its place in the feed.
 * Its raw JSON (getData) is kept, and the post's content is read from it with new JShopProduct(json).
 */
public class JShopProductItem {
    public long shopId;
    public long venderId;
    public String shopName;
    public String logoUrl;
    public String signBoardUrl;
    public boolean isFollowed;
    /** The follow button's pressed look while a follow request is in flight. */
    public boolean concernChecked;
    public String timeText;
    public String recommendText;
    public long itemId;
    public int itemType;
    public long activityId;
    /** A recommended post (not from a followed shop); the first of them opens the recommend block. */
    public boolean isRecommend;
    public boolean isFirst;
    private final JDJSONObject data;

    public JShopProductItem(JDJSONObject json) {
        data = json;
        shopId = json.optLong("shopId");
        venderId = json.optLong("venderId");
        shopName = json.optString("shopName");
        logoUrl = json.optString("logoUrl");
        signBoardUrl = json.optString("signBoardUrl");
        isFollowed = json.optBoolean("followed");
        timeText = json.optString("timeText");
        recommendText = json.optString("recommendText");
        itemId = json.optLong("itemId");
        itemType = json.optInt("itemType");
        activityId = json.optLong("activityId");
        isRecommend = json.optBoolean("recommend");
        isFirst = json.optBoolean("isFirst");
    }

    public JDJSONObject getData() {
        return data;
    }
}
