/*
 * Plugs the follow-feed fragment into FeedPageLoader's three hooks: the empty and net-error pages
 * go to the fragment's own views, and endRefresh calls its refreshIfPending.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;
import android.widget.ListView;

import com.jd.lib.jshopcustom.activity.JShopCustomBaseActivity;

import org.json.JSONObject;

/**
 * The paging of the follow feed (and of the set and praise screens).
 */
class DynamicPageRequest extends FeedPageLoader {
    private final JShopDynamicFragment dynamicFragment;

    DynamicPageRequest(JShopDynamicFragment fragment, JShopCustomBaseActivity activity, ListView listView,
                       View loadingView, String functionId, JSONObject params) {
        super(fragment, activity, listView, loadingView, functionId, params);
        // Kept as the JShopDynamicFragment type because the base holds only a JShopBaseFragment,
        // and the hooks need the dynamic fragment's own methods.
        dynamicFragment = fragment;
    }

    @Override
    void showEmpty() {
        dynamicFragment.showEmptyView();
    }

    @Override
    void showNetError() {
        dynamicFragment.showNetError();
    }

    @Override
    void endRefresh() {
        dynamicFragment.refreshIfPending();
    }
}
