/*
 * Click handler shared by both parts of a coupon view. A click on the take button's id sends the
 * coupon to the shared take-coupon utility with the success and fail callbacks. A click on any
 * other view opens the coupon's page.
 */
package com.jd.lib.jshopcustom.util;

import android.view.View;

import com.jd.lib.jshopcustom.R;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.shop.JshopCoupon;
import com.weltetia.common.shop.JshopTakeCouponUtils;

/**
 * A coupon row: its button takes the coupon, the rest opens the coupon page.
 */
class CouponClickListener implements View.OnClickListener {
    private final BaseActivity activity;
    private final JshopCoupon coupon;
    private final JshopTakeCouponUtils.TakeSuccessListener success;
    private final JshopTakeCouponUtils.TakeFailListener fail;

    CouponClickListener(BaseActivity activity, JshopCoupon coupon, JshopTakeCouponUtils.TakeSuccessListener success,
                        JshopTakeCouponUtils.TakeFailListener fail) {
        this.activity = activity;
        this.coupon = coupon;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onClick(View v) {
        // The check is by view id, so only a view with the right-hand id takes the coupon.
        if (v.getId() == R.id.jshop_dynamic_coupon_right) {
            JshopTakeCouponUtils.getInstance().takeCoupon(activity, coupon, success, fail);
        } else {
            JshopTakeCouponUtils.getInstance().openCouponPage(activity, coupon);
        }
    }
}
