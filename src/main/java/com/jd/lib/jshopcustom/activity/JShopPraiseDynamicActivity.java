/*
 * Shows a screen with a fixed title that hosts a JShopDynamicFragment in
 * R.id.jshop_dynamic_praise_container. It reads no intent extras. onCreate sets the page id, the
 * back control and the title, then calls FragmentUtils.replaceFragment. The fragment is kept in a
 * field that onDestroy clears.
 */
package com.jd.lib.jshopcustom.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.fragment.JShopDynamicFragment;
import com.jd.lib.jshopcustom.utils.FragmentUtils;
import com.weltetia.corelib.utils.Log;

public class JShopPraiseDynamicActivity extends JShopCustomBaseActivity {

    private FragmentManager fragmentManager;

    private Fragment fragment;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jshop_dynamic_praise_activity);
        setPageId("ShopDynamicStateMyPraised_Main");
        setTitleBack(findViewById(R.id.title_back));
        titleText = findViewById(R.id.titleText);
        titleText.setText("\u6536\u85cf\u7684\u52a8\u6001");
        fragmentManager = getSupportFragmentManager();
        if (Log.D) {
            Log.d("JShopPraiseDynamicActivity","  ====   JShopPraiseDynamicActivity  replaceFragment  ====  ");
        }
        // The arguments bundle is null, so, unlike JShopDynamicSetActivity, the fragment gets no
        // "activityIds" entry. The fragment field is still null when passed in.
        fragment = FragmentUtils.replaceFragment(fragmentManager, R.id.jshop_dynamic_praise_container, fragment, JShopDynamicFragment.class, null);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy() runs first, and the field is cleared afterwards.
        super.onDestroy();
        if (fragment != null) {
            fragment = null;
        }
    }
}
