/*
 * Hosts a JShopHotFragment in R.id.container for one tab. onCreate copies five string extras from
 * the launching intent and titles the page with tabShowName or a fixed fallback. It then forwards
 * four of those extras (all except tabShowName), plus a constant "source" entry, to the fragment
 * through FragmentUtils.replaceFragment. Any extra missing from the intent, or an intent with no
 * extras at all, leaves its field null, and that null is forwarded as is. onDestroy drops the
 * fragment reference before calling super.
 */
package com.jd.lib.jshopcustom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.fragment.JShopHotFragment;
import com.jd.lib.jshopcustom.utils.FragmentUtils;
import com.weltetia.corelib.utils.Log;

public class JShopLabelActivity extends JShopCustomBaseActivity {

    private FragmentManager fragmentManager;

    private Fragment             fragment;

    private String tabShowName;
    private String tabName;
    private String tabId;
    private String activityIds;
    private String lastTabName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jshop_label_activity);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                tabShowName = bundle.getString("tabShowName");
                tabName = bundle.getString("tabName");
                tabId = bundle.getString("tabId");
                activityIds = bundle.getString("activityIds");
                lastTabName = bundle.getString("lastTabName");
            }
        }
        TextView text = findViewById(R.id.titleText);

        // A null or empty tabShowName falls back to the fixed title, so the title view never stays
        // blank from a missing extra.
        if (TextUtils.isEmpty(tabShowName)) {
            text.setText("\u52a8\u6001\u6807\u7b7e\u9875");
        }else {
            text.setText(tabShowName);
        }

        setTitleBack(findViewById(R.id.title_back));

        fragmentManager = getSupportFragmentManager();

        Bundle bundle = new Bundle();
        bundle.putString("activityIds", activityIds);
        bundle.putString("tabName", tabName);
        bundle.putString("tabId", tabId);
        // "source" is always "2" from this activity, whatever the intent carried, so the fragment
        // cannot tell launches from here apart by this key.
        bundle.putString("source", "2");
        bundle.putString("lastTabName", lastTabName);
        if (Log.D) {
            Log.d("JShopLabelActivity","  ===  init JShopHotFragment  ===  ");
        }
        fragment = FragmentUtils.replaceFragment(fragmentManager, R.id.container, fragment, JShopHotFragment.class, bundle);

    }

    @Override
    protected void onDestroy() {
        // Only this activity's field is cleared here. The fragment itself is still held by the
        // fragment manager, so this assignment does not remove it from the screen.
        if (fragment != null) {
            fragment = null;
        }
        super.onDestroy();
    }
}
