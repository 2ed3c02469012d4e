/*
 * Stacks a zero-height text header above a ListView and takes over downward drags once the list is
 * at its top. The header's height follows half the drag, and its text shows whether a release will
 * refresh. A release at or past the threshold pins the header at that height, shows the loading
 * text and calls onRefresh. New pulls are ignored until onRefreshComplete clears the refreshing
 * flag and collapses the header.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * A list that refreshes when pulled down from its top: a hint header grows with the pull (half the
 * finger's way), and a release past 60dp tells the listener, until onRefreshComplete.
 */
public class XPullToRefreshListView extends LinearLayout {
    private final TextView header;
    private final ListView listView;
    /**
     * Threshold in pixels for 60dp, compared against the halved pull, so the finger must travel
     * twice this.
     */
    private final int threshold = DPIUtil.dip2px(60);
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public XPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the arrow beside the pull hint. */
    public void setShowIndicator(boolean show) {
        header.setCompoundDrawablesWithIntrinsicBounds(show ? R.drawable.jshop_refresh_arrow_up : 0, 0, 0, 0);
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private boolean atTop() {
        // An empty list counts as being at the top.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Steals the gesture only for a move that goes down further than the touch slop from the
        // recorded down point, so taps and ordinary list scrolls still reach the list.
        return ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && atTop()
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed before the switch from the down point recorded at intercept: a 150 pixel drag
        // gives 75. The difference is cast to int before dividing, so the halving truncates.
        int pulled = (int) (ev.getY() - downY) / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    setHeaderHeight(Math.max(pulled, 0));
                    header.setText(pulled >= threshold ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                }
                break;
            default:
                // Any action other than down or move ends the pull; without a listener, even a
                // long pull just collapses the header.
                if (!refreshing && pulled >= threshold && listener != null) {
                    refreshing = true;
                    setHeaderHeight(threshold);
                    header.setText(R.string.xlistview_header_hint_loading);
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }
}
