/*
 * Watches raw touch moves to fire onScrollTop once per gesture when the list is pulled down at its
 * top. When the list is pushed up at its end, it stretches the footer's bottom margin instead.
 * Releasing with the margin past the load distance, or coming to rest at the end when auto load is
 * on, starts a load: the footer shows loading and onScrollBottom is called. The loading flag
 * blocks further loads until stopLoad. Each gesture feature stays off until its enable method is
 * called.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Shop list of a good-shop category. Pulling down at the top calls onScrollTop; pulling the
 * footer up past PULL_LOAD_DISTANCE and letting go, or (auto load) coming to rest at the end,
 * calls onScrollBottom.
 */
public class JShopGoodShopXListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onScrollTop();

        void onScrollBottom();
    }

    /**
     * Footer margin in pixels that must be exceeded for a release to load; at OFFSET_RATIO 1.8
     * that takes roughly 90 pixels of upward finger travel.
     */
    private static final int PULL_LOAD_DISTANCE = 50;
    private static final float OFFSET_RATIO = 1.8f;

    private final XPullToRefreshListViewFooter footer;
    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private boolean pullRefresh, pullLoad, autoLoad, loading, topCalled;
    private float lastY = -1;

    public JShopGoodShopXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new XPullToRefreshListViewFooter(context);
        // The footer is added unselectable and counts in getCount, which the bottom checks rely
        // on.
        addFooterView(footer, null, false);
        // Registers through super because this class's own setOnScrollListener only stores the
        // outside listener.
        super.setOnScrollListener(this);
    }

    public void enablePullRefresh() {
        pullRefresh = true;
    }

    public void enablePullLoad() {
        pullLoad = true;
    }

    public void enableAutoLoad() {
        autoLoad = true;
    }

    public void setListViewListener(IXListViewListener l) {
        listener = l;
    }

    /** The list keeps itself as the scroll listener and hands every call on to this one. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void stopLoad() {
        if (loading) {
            loading = false;
            footer.setState(XPullToRefreshListViewFooter.STATE_NORMAL);
        }
    }

    public void setFooterText(int stringId, int colorId, boolean isLast) {
        footer.setFooterText(stringId, colorId, isLast);
    }

    public void setFooterTexts(int upStringId, int downStringId, int colorId, boolean isLast) {
        footer.setFooterText(upStringId, downStringId, colorId, -1, isLast);
    }

    private boolean atBottom() {
        return getLastVisiblePosition() == getCount() - 1;
    }

    private void startLoad() {
        loading = true;
        footer.setState(XPullToRefreshListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onScrollBottom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                // Lets onScrollTop fire again in the new gesture.
                topCalled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is -1 after an up or cancel, so a move with no recorded start counts as no
                // movement.
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefresh && !topCalled && deltaY > 0 && getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
                    topCalled = true;
                    if (listener != null) {
                        listener.onScrollTop();
                    }
                } else if (pullLoad && !loading && atBottom() && (deltaY < 0 || footer.getBottomMargin() > 0)) {
                    // Upward moves give a negative delta and grow the margin: a delta of -18 adds
                    // 10 pixels. Downward moves shrink the margin, which is floored at 0.
                    int height = footer.getBottomMargin() + (int) (-deltaY / OFFSET_RATIO);
                    footer.setBottomMargin(Math.max(height, 0));
                    footer.setState(height > PULL_LOAD_DISTANCE ? XPullToRefreshListViewFooter.STATE_READY
                            : XPullToRefreshListViewFooter.STATE_NORMAL);
                    // Keeps the last row, the footer, in view while it grows.
                    setSelection(getCount() - 1);
                }
                break;
            default:
                lastY = -1;
                if (footer.getBottomMargin() > 0) {
                    // A release past the load distance starts loading; any release then snaps the
                    // margin back to 0.
                    if (pullLoad && !loading && footer.getBottomMargin() > PULL_LOAD_DISTANCE) {
                        startLoad();
                    }
                    footer.setBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount() > 1 needs a row besides the footer, so a list with no items does not auto
        // load.
        if (autoLoad && !loading && scrollState == SCROLL_STATE_IDLE && getCount() > 1 && atBottom()) {
            startLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
