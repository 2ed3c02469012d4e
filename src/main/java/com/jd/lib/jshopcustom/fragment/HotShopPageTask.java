/*
 * FeedPageLoader keeps the paging and requests. This subclass routes the loader's three display
 * hooks (empty list, network error, end of refresh) to the hot fragment.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;
import android.widget.ListView;

import com.jd.lib.jshopcustom.activity.JShopCustomBaseActivity;

import org.json.JSONObject;

/**
 * The paging of the hot feed (and of the label screen).
 */
class HotShopPageTask extends FeedPageLoader {
    private final JShopHotFragment hotFragment;

    HotShopPageTask(JShopHotFragment fragment, JShopCustomBaseActivity activity, ListView listView,
                    View loadingView, String functionId, JSONObject params) {
        super(fragment, activity, listView, loadingView, functionId, params);
        // Kept with its hot fragment type so the hooks can call that fragment's own methods
        // without a cast.
        hotFragment = fragment;
    }

    @Override
    void showEmpty() {
        hotFragment.showEmptyView();
    }

    @Override
    void showNetError() {
        hotFragment.showNetError();
    }

    @Override
    void endRefresh() {
        // Ending a refresh here means asking the hot fragment to scroll to the top if that is
        // pending.
        hotFragment.scrollToTopIfPending();
    }
}
