/* Stand-in for the host's base screen (com.weltetia.common.BaseActivity): a support FragmentActivity
 * with the host's page id, title back arrow, main-thread posts, request pool and preferences. */
package com.weltetia.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.common.utils.JshopNewFavoUtils;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class BaseActivity extends FragmentActivity {
    /** The follow helper, created by the first fragment that needs it and shared by the others. */
    public JshopNewFavoUtils favoUtils;
    /** An overlay the host can lay over the screen; none here unless set. */
    public Layer overlay;
    /** Shows while a request with effect 1 runs (see HttpGroup). */
    public final Layer loadingDialog = new Layer();
    public String pageId = "";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HttpGroup httpGroup;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /** The statistics parameters of this page; the stand-in has none. */
    public String getPageParam() {
        return "";
    }

    public void setTitleBack(ImageView back) {
        back.setOnClickListener(new FinishClickListener(this));
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public HttpGroup getHttpGroupaAsynPool() {
        if (httpGroup == null) {
            httpGroup = new HttpGroup(this);
        }
        return httpGroup;
    }

    public boolean getBooleanFromPreference(String key, boolean defaultValue) {
        return getSharedPreferences("jshop_host", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public void putBooleanToPreference(String key, boolean value) {
        getSharedPreferences("jshop_host", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /** The view that the host's loading dialog covers; the stand-in's dialog draws nothing. */
    public void setSubRootView(View view) {
    }

    /** A layer over the screen. */
    public static class Layer {
        public boolean isShowing;
    }

    static class FinishClickListener implements View.OnClickListener {
        private final BaseActivity activity;

        FinishClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
