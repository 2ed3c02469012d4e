/*
 * Shows a screen that hosts a JShopDynamicFragment in R.id.container and titles it from an
 * optional "title" intent extra. onCreate reads the "title" and "activityIds" extras, sets the
 * title text or a fixed fallback, and wires the back control. It then passes activityIds to the
 * fragment in a new Bundle through FragmentUtils.replaceFragment. The returned fragment is kept in
 * a field that onDestroy clears.
 */
package com.jd.lib.jshopcustom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.fragment.JShopDynamicFragment;
import com.jd.lib.jshopcustom.utils.FragmentUtils;
import com.weltetia.corelib.utils.Log;

public class JShopDynamicSetActivity extends JShopCustomBaseActivity {

    private FragmentManager fragmentManager;

    private Fragment fragment;

    private String title;

    private String activityIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jshop_mine_activity);
        setPageId("ShopDynamicSet_Main");

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getString("title");
                activityIds = bundle.getString("activityIds");
            }
        }

        TextView text = findViewById(R.id.titleText);
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so both cases
        // show the fixed fallback title.
        if (TextUtils.isEmpty(title)) {
            text.setText("\u52a8\u6001\u5408\u96c6");
        } else {
            text.setText(title);
        }
        setTitleBack(findViewById(R.id.title_back));

        fragmentManager = getSupportFragmentManager();

        Bundle bundle = new Bundle();
        // If the intent had no "activityIds" extra, null is put here and the fragment receives a
        // null value under that key.
        bundle.putString("activityIds", activityIds);
        if (Log.D) {
            Log.d("JShopDynamicSetActivity","  ===  init JShopDynamicFragment  ===  ");
        }
        // On this first creation the fragment field is still null when passed in. The field then
        // holds whatever FragmentUtils returns.
        fragment = FragmentUtils.replaceFragment(fragmentManager, R.id.container, fragment, JShopDynamicFragment.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragment != null) {
            fragment = null;
        }
    }
}
