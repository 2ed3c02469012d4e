/*
 * Test entry screen: on creation it shows a toast naming the plugin and starts
 * JshopDynaFragmentActivity, staying in the back stack underneath it.
 */
package com.jd.lib.jshopcustom.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weltetia.jdsdk.widget.ToastUtils;

public class JShopCustomTestActivity extends JShopCustomBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.showToast("店铺个性化插件");
        startActivity(new Intent(this, JshopDynaFragmentActivity.class));
    }
}
