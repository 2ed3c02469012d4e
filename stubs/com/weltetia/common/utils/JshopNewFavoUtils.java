/* Stand-in for the host's follow helper (com.weltetia.common.utils.JshopNewFavoUtils): follows or
 * unfollows a shop through the server stand-in (functionId followShop), tells the user with a toast
 * unless told not to, shows the shop's follow gift (when the answer has one) in an XView handed to
 * the caller's XViewCallBack, then tells the callback the new follow state (main thread). */
package com.weltetia.common.utils;

import android.text.TextUtils;
import android.view.View;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.XView.XView;
import com.weltetia.common.XView.XViewCallBack;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.widget.ToastUtils;

public class JshopNewFavoUtils {
    private final BaseActivity activity;
    private boolean showToast;

    public JshopNewFavoUtils(BaseActivity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /** Follows the shop when it is not followed, else unfollows it. */
    public void getFavoStatus(View view, boolean isShop, String shopId, FavoCallback callback) {
        request(shopId, null, showToast, callback, null);
    }

    /** Follows the shop (a followed shop stays followed) and shows its follow gift. */
    public void getFavoStatus(View view, String shopId, FavoCallback callback, XViewCallBack xViewCallBack) {
        request(shopId, Boolean.TRUE, showToast, callback, xViewCallBack);
    }

    /** Follows or unfollows the shop as the first form does, showing its gift; silent: no toast. */
    public void getFavoStatus(View view, String shopId, boolean isShop, boolean silent, FavoCallback callback,
                              XViewCallBack xViewCallBack) {
        request(shopId, null, showToast && !silent, callback, xViewCallBack);
    }

    private void request(String shopId, Boolean follow, boolean toast, FavoCallback callback,
                         XViewCallBack xViewCallBack) {
        new FollowListener(activity, toast, callback, xViewCallBack).send("followShop", "shopId", shopId, "follow", follow);
    }

    /** Told the follow state of a shop after a request (main thread). */
    public interface FavoCallback {
        void onFavoResult(String shopId, boolean followed);
    }

    /**
     * Sends a request to the server stand-in (no loading effect) and handles its answer on the main
     * thread (run); a failed request is left to HttpGroup.
     */
    public abstract static class AnswerListener implements HttpGroup.OnCommonListener, Runnable {
        final BaseActivity activity;
        protected JDJSONObject answer;

        protected AnswerListener(BaseActivity activity) {
            this.activity = activity;
        }

        /** params: key, value, ...; a null value is left out. */
        public void send(String functionId, Object... params) {
            HttpSetting setting = new HttpSetting();
            setting.setHost(Configuration.getJshopHost());
            setting.setFunctionId(functionId);
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    setting.putJsonParam((String) params[i], params[i + 1]);
                }
            }
            setting.setEffect(0);
            setting.setUseFastJsonParser(true);
            setting.setListener(this);
            activity.getHttpGroupaAsynPool().add(setting);
        }

        @Override
        public void onEnd(HttpResponse response) {
            answer = response.getFastJsonObject();
            activity.post(this);
        }

        @Override
        public void onError(HttpError error) {
        }

        @Override
        public void onReady(HttpGroup.HttpSettingParams params) {
        }
    }

    static class FollowListener extends AnswerListener {
        private final boolean toast;
        private final FavoCallback callback;
        private final XViewCallBack xViewCallBack;

        FollowListener(BaseActivity activity, boolean toast, FavoCallback callback, XViewCallBack xViewCallBack) {
            super(activity);
            this.toast = toast;
            this.callback = callback;
            this.xViewCallBack = xViewCallBack;
        }

        @Override
        public void run() {
            boolean followed = answer.optBoolean("followed");
            if (toast) {
                ToastUtils.showToast(followed ? "关注成功" : "已取消关注");
            }
            String gift = answer.optString("gift");
            if (followed && !TextUtils.isEmpty(gift) && xViewCallBack != null) {
                xViewCallBack.onXViewDisplayed(new XView(activity, gift));
            }
            callback.onFavoResult(answer.optString("shopId"), followed);
        }
    }
}
