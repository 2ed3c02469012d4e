package com.jd.lib.jshopcustom.fragment;

import com.weltetia.common.shop.JshopCoupon;
import com.weltetia.common.shop.JshopTakeCouponUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * A coupon that could not be taken (taken before, none left): tells the user why.
 */
class CouponFailCallback implements JshopTakeCouponUtils.TakeFailListener {
    CouponFailCallback(JShopBaseFragment fragment) {
    }

    @Override
    public void onTakeFail(JshopCoupon coupon, String message) {
        ToastUtils.showToast(message);
    }
}
