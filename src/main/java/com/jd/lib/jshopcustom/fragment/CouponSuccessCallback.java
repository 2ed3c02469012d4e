package com.jd.lib.jshopcustom.fragment;

import android.content.Intent;

import com.jd.lib.jshopcustom.event.JShopEvent;
import com.weltetia.common.shop.JshopCoupon;
import com.weltetia.common.shop.JshopTakeCouponUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * A coupon taken from its row: tells the user and redraws the coupon as taken, the way a coupon
 * taken on the coupon page comes back (event 1000 with its couponId).
 */
class CouponSuccessCallback implements JshopTakeCouponUtils.TakeSuccessListener {
    private final JShopBaseFragment fragment;

    CouponSuccessCallback(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTakeSuccess(JshopCoupon coupon, String message) {
        ToastUtils.showToast(message);
        JShopEvent event = new JShopEvent();
        event.type = 1000;
        event.data = new Intent().putExtra("couponId", coupon.couponId.longValue());
        fragment.onEvent(event);
    }
}
