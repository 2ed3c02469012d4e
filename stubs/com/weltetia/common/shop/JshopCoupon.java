/* Stand-in for the host's shop coupon (com.weltetia.common.shop.JshopCoupon), built from a post's
 * coupon JSON: couponId, couponType (1 a shop coupon, else a platform coupon), discount, quota (the
 * least order it applies to), description, taken (by this user), remain (coupons left). */
package com.weltetia.common.shop;

import com.jd.framework.json.JDJSONObject;

public class JshopCoupon {
    public Long couponId;
    public int couponType;
    public String discount;
    public String quota;
    public String description;
    public boolean taken;
    public int remain;

    public JshopCoupon(JDJSONObject json) {
        couponId = json.optLong("couponId");
        couponType = json.optInt("couponType");
        discount = json.optString("discount");
        quota = json.optString("quota");
        description = json.optString("description");
        taken = json.optBoolean("taken");
        remain = json.optInt("remain");
    }
}
