/*
 * Acts on each page selection: stores the position on the activity, settles a pending tab slide
 * and the first-load state, then binds the selected fragment to the activity and lets it report
 * its page view. Scrolling and scroll-state changes are ignored.
 */
package com.jd.lib.jshopcustom.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jd.lib.jshopcustom.fragment.JShopBaseFragment;
import com.jd.lib.jshopcustom.fragment.JShopDynamicFragment;
import com.jd.lib.jshopcustom.fragment.JShopHotFragment;

/**
 * 页面切换：记录当前页，把页面的fragment重新绑定到activity并上报页面浏览
 */
class DynaPageChangeListener implements ViewPager.OnPageChangeListener {
	private final JshopDynaFragmentActivity activity;

	DynaPageChangeListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		// A page change while a slide to the next tab is pending uses that slide up, so
		// scrollToNextTab does not move on a second time.
		if (activity.suppressSlide) {
			JshopDynaFragmentActivity.markSlideSkipped(activity);
		}
		JshopDynaFragmentActivity.clearFirstLoad(activity);
		Fragment page = activity.pagerAdapter.getPage(position);
		// Binding on every selection lets the page now shown call back into this activity.
		if (page instanceof JShopBaseFragment) {
			((JShopBaseFragment) page).bindActivity(activity);
		}
		// Only hot and dynamic pages send a page view; other page types send nothing.
		if (page instanceof JShopHotFragment) {
			((JShopHotFragment) page).reportPageView(activity);
		} else if (page instanceof JShopDynamicFragment) {
			((JShopDynamicFragment) page).reportPageView(activity);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
