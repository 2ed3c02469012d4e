/*
 * Adds a switch to a ViewPager: while noScroll is true, intercepting, touch handling and
 * horizontal-scroll checks all report false, so the pager neither swipes nor keeps gestures.
 * Exceptions from the base touch handling are caught and printed only when error logging is on.
 * Only the first window attach is passed to ViewPager.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltetia.corelib.utils.Log;

/***
 * 
 * 描述：自定义ViewPager
 * 
 * 
 */
public class JShopCustomViewPager extends ViewPager implements View.OnTouchListener {

	private boolean mFirstLayout = true;
	public boolean noScroll = false;

	public JShopCustomViewPager(Context context) {
		super(context);
	}

	public JShopCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.noScroll = !canScroll;
	}

	// 拦截触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (noScroll) {
			return false;
		} else {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (Exception e) {
				if (Log.E) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * As a touch listener on another view, feeds that view's events into this pager and reports
	 * them as consumed whenever scrolling is allowed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (noScroll) {
			return false;
		} else {
			try {
				onTouchEvent(event);
			} catch (Throwable e) {
				if (Log.E) {
					e.printStackTrace();
				}
			}
			return true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noScroll) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Later re-attaches skip ViewPager's own attach handling.
		if (mFirstLayout) {
			super.onAttachedToWindow();
		}
		mFirstLayout = false;
	}
	
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (noScroll) {
			return false;
		} else {
			return super.canScrollHorizontally(direction);
		}
	}
}
