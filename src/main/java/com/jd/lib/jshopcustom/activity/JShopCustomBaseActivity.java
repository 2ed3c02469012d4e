/*
 * Base screen for the shop customization plugins. It routes the back key so an open XView dialog
 * closes first, then an active plugin, and only then does the normal back handling run. After an
 * activity result with the expected request and result codes and non-null data, it wraps the
 * intent in a CouponResultEvent and posts it on the default EventBus. On resume it passes the host
 * resume on to an active plugin controller. The public pluginController and xViewHost fields may
 * be null, and every use checks them first.
 */
package com.jd.lib.jshopcustom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jd.lib.jshopcustom.event.CouponResultEvent;
import com.jd.lib.jshopcustom.xview.XViewHost;
import com.jd.lib.jshopcustom.ui.PluginController;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

import de.greenrobot.event.EventBus;

/**
 * 店铺个性化插件的基类Activity
 */

public class JShopCustomBaseActivity extends BaseActivity {
    private final String TAG = "JShopCustomBaseActivity";
    /**
     * Its active flag decides whether back presses and resumes are passed to the plugin.
     */
    public PluginController pluginController;
    public XViewHost xViewHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(Log.D) {
            Log.d(TAG, "onCreate() TaskId = " + getTaskId() + " -->> " + this.getClass().getName());
            Log.d(TAG, "onCreate() -->> getIntent : " + getIntent());
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回键，依次关闭showXView弹框和showPlugin插件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press closes only one layer and consumes the key, so with both a dialog and a
        // plugin open, the first press closes the dialog and the second closes the plugin.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回时，处理多个浮层同时展现时的关闭逻辑
            //showXView弹框优先消失
            if(xViewHost != null && xViewHost.xView != null && xViewHost.xView.isXViewShow()) {
                xViewHost.xView.closeXView();
                return true;
            }else if(pluginController != null && pluginController.active) {//其次是showPlugin插件消失
                pluginController.close();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1234 && resultCode==9111){
            //领券返回后，把结果通过EventBus通知出去
            Log.d("jshopdev"," === JshopDynaFragmentActivity take coupon === ");
            // Without data nothing is posted, so subscribers never receive an event with a null
            // intent.
            if (data != null) {
                CouponResultEvent event = new CouponResultEvent();
                event.type = 1000;
                event.data = data;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * for plugin resume
     */
    @Override
    protected void onResume() {
        if(Log.D) {
            Log.d(TAG,"onResume() --> : " + this.getClass().getName());
        }
        super.onResume();
        // Runs after super.onResume() so the host is resumed before the plugin is told;
        // onHostResume always comes before afterHostResume.
        if(pluginController != null && pluginController.active) {
            pluginController.onHostResume();
            pluginController.afterHostResume();
        }
    }

    @Override
    protected void onDestroy() {
        if(Log.D) {
            Log.d(TAG,"onDestroy() --> : " + this.getClass().getName());
        }
        super.onDestroy();
    }
}
