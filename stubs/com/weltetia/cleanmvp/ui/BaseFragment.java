/* Stand-in for the host's base page (com.weltetia.cleanmvp.ui.BaseFragment): a support Fragment that
 * builds its view in onCreateViews, reports its page view on resume unless turned off, and tells
 * onVisible / onInvisible when its user-visible hint changes while resumed. */
package com.weltetia.cleanmvp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public class BaseFragment extends Fragment {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    protected BaseActivity thisActivity;
    protected boolean isUseBasePV = true;
    public String page_id = "";
    public String shop_id = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            thisActivity = (BaseActivity) activity;
            page_id = thisActivity.pageId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViews(inflater, savedInstanceState);
    }

    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUseBasePV && getUserVisibleHint()) {
            JDMtaUtils.sendPagePv(thisActivity, this, getPageParam(), page_id, shop_id);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /** The page became visible to the user while resumed. */
    protected void onVisible() {
    }

    /** The page stopped being visible to the user while resumed. */
    protected void onInvisible() {
    }

    public void setIsUseBasePV(boolean isUseBasePV) {
        this.isUseBasePV = isUseBasePV;
    }

    public String getPageParam() {
        return thisActivity == null ? "" : thisActivity.getPageParam();
    }

    public void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public void post(Runnable runnable, int delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
