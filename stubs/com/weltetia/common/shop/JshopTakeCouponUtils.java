/* Stand-in for the host's coupon helper (com.weltetia.common.shop.JshopTakeCouponUtils): adds the
 * risk-control parameters to a request, takes a coupon through the server stand-in (functionId
 * takeCoupon; the listeners run on the main thread) and opens the coupon page for result 1234 (it
 * answers 9111 with the couponId of a coupon taken there). */
package com.weltetia.common.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JshopNewFavoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JshopTakeCouponUtils {
    private static final JshopTakeCouponUtils INSTANCE = new JshopTakeCouponUtils();

    public static JshopTakeCouponUtils getInstance() {
        return INSTANCE;
    }

    /** Adds the risk-control parameters: the device and the coupon (-1: none) the request is for. */
    public void addRMParams(Context context, JSONObject params, String couponId) {
        try {
            params.put("rmDevice", android.os.Build.MODEL);
            params.put("rmCouponId", couponId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void takeCoupon(BaseActivity activity, JshopCoupon coupon, TakeSuccessListener success,
                           TakeFailListener fail) {
        new TakeListener(activity, coupon, success, fail).send("takeCoupon", "couponId", coupon.couponId);
    }

    public void openCouponPage(Activity activity, JshopCoupon coupon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://coupon"));
        intent.putExtra("couponId", coupon.couponId.longValue());
        activity.startActivityForResult(intent, 1234);
    }

    public interface TakeSuccessListener {
        void onTakeSuccess(JshopCoupon coupon, String message);
    }

    public interface TakeFailListener {
        void onTakeFail(JshopCoupon coupon, String message);
    }

    static class TakeListener extends JshopNewFavoUtils.AnswerListener {
        private final JshopCoupon coupon;
        private final TakeSuccessListener success;
        private final TakeFailListener fail;

        TakeListener(BaseActivity activity, JshopCoupon coupon, TakeSuccessListener success, TakeFailListener fail) {
            super(activity);
            this.coupon = coupon;
            this.success = success;
            this.fail = fail;
        }

        @Override
        public void run() {
            if ("0".equals(answer.optString("code"))) {
                success.onTakeSuccess(coupon, answer.optString("message"));
            } else {
                fail.onTakeFail(coupon, answer.optString("message"));
            }
        }
    }
}
