package com.jd.lib.jshopcustom.entity;

/**
 * What a coupon row needs besides the coupon: the shop, the post, the tab and label it is shown in.
 */
public class JShopCouponInfo {
    public String title;
    public String shopName;
    public String shopId;
    public String venderId;
    public String activityId;
    public String itemId;
    public String itemType;
    public String source;
    public String params;
    public String tabName;
    public String labelName;
}
