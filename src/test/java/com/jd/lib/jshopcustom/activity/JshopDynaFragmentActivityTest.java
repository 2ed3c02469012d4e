/*
 * Exercises JshopDynaFragmentActivity against the local test server by reading its fields
 * directly: the tab list, pager adapter, tab layout, red point and popups. open builds the
 * activity and waits for the tab request. setUp resets the server, and tearDown also clears the
 * sign-in and message properties that some tests set. The tests cover building and switching tabs,
 * the error page, tab sizing by tab count, the message dot, the once-only follow tip and the slide
 * to the next tab at a list's end.
 */
package com.jd.lib.jshopcustom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.fragment.JShopDynamicFragment;
import com.jd.lib.jshopcustom.fragment.JShopHotFragment;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JshopDynaFragmentActivityTest {
    /**
     * Controller of the activity opened last, kept so that a test can pause and resume it.
     */
    private ActivityController<JshopDynaFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("jshop.login");
        // TestServer.reset does not clear jshop.messages, so it is cleared here so that it does
        // not leak into later tests.
        System.clearProperty("jshop.messages");
    }

    private JshopDynaFragmentActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(JshopDynaFragmentActivity.class, intent).setup();
        TestServer.await();
        return controller.get();
    }

    /** The server's tab config becomes tabs with their pages; tabs and swipes switch
     * pages; the mine icon opens the user's shop, the more popup the praised posts; back finishes. */
    @Test
    public void channelShowsTabsAndSwitchesPages() throws Exception {
        JshopDynaFragmentActivity activity = open(null);
        // 精选(2), 推荐(1), 关注(3), 直播(4): the type 4 tab adds no page
        assertEquals(4, activity.tabList.size());
        assertEquals(3, activity.pagerAdapter.getCount());
        // The 精选 and 推荐 tabs both get hot pages, and the follow tab gets the dynamic feed page.
        assertTrue(activity.pagerAdapter.getItem(0) instanceof JShopHotFragment);
        assertTrue(activity.pagerAdapter.getItem(1) instanceof JShopHotFragment);
        assertTrue(activity.pagerAdapter.getItem(2) instanceof JShopDynamicFragment);
        assertEquals("关注", activity.pagerAdapter.getPageTitle(2));
        assertEquals(View.VISIBLE, activity.rlContent.getVisibility());
        assertEquals(View.VISIBLE, activity.titleImage.getVisibility());
        assertEquals(View.VISIBLE, activity.mineIcon.getVisibility());

        // currentPosition follows the pager both after a tab click and after a direct
        // setCurrentItem call.
        activity.tabLayout.getTabAt(2).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.currentPosition);
        activity.viewPager.setCurrentItem(1);
        assertEquals(1, activity.currentPosition);

        activity.mineIcon.performClick();
        // The mine icon passes the user's shop id, taken from the server data, as the shopId
        // extra.
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getStringExtra("shopId"));
        activity.findViewById(R.id.jshop_dynamic_more_layout).performClick();
        assertTrue(activity.dynamicPopWindow.isShowing());
        // A click on the popup's content view opens the praised-posts screen.
        activity.dynamicPopWindow.getContentView().performClick();
        assertEquals(JShopPraiseDynamicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The server stand-in stopped: the error page shows, and retry asks for the tabs again. */
    @Test
    public void errorPageRetryLoadsTabs() throws Exception {
        String host = System.getProperty("jshop.host");
        // Nothing answers on port 1 of the loopback address, so the tab request fails; the finally
        // puts the real host back for the retry.
        System.setProperty("jshop.host", "127.0.0.1:1");
        JshopDynaFragmentActivity activity;
        try {
            activity = open(null);
        } finally {
            System.setProperty("jshop.host", host);
        }
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals(View.GONE, activity.rlContent.getVisibility());

        // The retry runs against the restored host, so the tabs load and the error view hides.
        activity.errorView.findViewById(com.weltetia.common.R.id.jd_tip_button).performClick();
        TestServer.await();
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals(3, activity.pagerAdapter.getCount());
    }

    /** currentTab names a tab type; four tabs or fewer share the bar evenly, more scroll. */
    @Test
    public void tabTypesAndTabCounts() throws Exception {
        // currentTab 3 is matched as a tab type, not an index: the follow tab has type 3 and sits
        // at position 2.
        JshopDynaFragmentActivity activity = open(new Intent().putExtra("currentTab", 3));
        assertEquals(2, activity.currentPosition);
        View tab = activity.tabLayout.getTabAt(0);
        assertEquals(1f, ((LinearLayout.LayoutParams) tab.getLayoutParams()).weight, 0f);
        // With four tabs, each tab gets a quarter of the screen width, and the padding centres a
        // 60 dp label in it. For example, a 1080 px wide screen at 3x density gives (270 - 180) /
        // 2 = 45 px.
        assertEquals((DPIUtil.getWidth() / 4 - DPIUtil.dip2px(60)) / 2, tab.getPaddingLeft());

        // Duplicating a tab makes five, and running initFragment again rebuilds the bar, which
        // then gives the tabs no weight so that they scroll.
        activity.tabList.add(activity.tabList.get(0));
        JshopDynaFragmentActivity.initFragment(activity);
        assertEquals(0f, ((LinearLayout.LayoutParams) activity.tabLayout.getTabAt(0).getLayoutParams()).weight, 0f);
    }

    /** The red point follows the message centre: a dot, or any number of unread messages. */
    @Test
    public void redPointFollowsMessageCentre() throws Exception {
        System.setProperty("jshop.login", "true");
        // Each messages value pairs by index with the expected visibility; only 0 hides the point,
        // and counts of any size, even 120, show it.
        String[] messages = {"dot", "0", "5", "50", "120"};
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE};
        JshopDynaFragmentActivity activity = open(null);
        for (int i = 0; i < messages.length; i++) {
            System.setProperty("jshop.messages", messages[i]);
            // A pause and resume makes the activity read the message count again, and
            // idleMainLooper runs the resulting update before the check.
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            // The message value serves as the assertion message, so a failure names its case.
            assertEquals(messages[i], shown[i], activity.redPoint.getVisibility());
        }
    }

    /** The follow tip shows once, goes after 5 s, and never shows again. */
    @Test
    public void followTipShowsOnlyOnce() throws Exception {
        JshopDynaFragmentActivity activity = open(null);
        // In a new test's app state the tip is due.
        assertTrue(activity.shouldShowFollowTip());
        activity.showFollowTip();
        PopupWindow tip = activity.followTipPopup;
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        // Five seconds of looper time dismiss the tip.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(tip.isShowing());

        // A second call keeps the same popup and leaves it hidden.
        activity.showFollowTip();
        assertSame(tip, activity.followTipPopup);
        assertFalse(tip.isShowing());
        // A freshly opened activity also finds the tip not due, so the fact that it was shown
        // outlives the activity.
        assertFalse(open(null).shouldShowFollowTip());
    }

    /** At a list's end the next tab opens, unless the page changed meanwhile; the last page stays. */
    @Test
    public void nextTabAtListEnd() throws Exception {
        JshopDynaFragmentActivity activity = open(null);
        // After suppressSlide, the page change to 1 makes the next scrollToNextTab do nothing. The
        // call after that moves from 1 to 2, and at 2, the last page, the call leaves the pager in
        // place.
        activity.suppressSlide();
        activity.viewPager.setCurrentItem(1);
        activity.scrollToNextTab();
        assertEquals(1, activity.currentPosition);
        activity.scrollToNextTab();
        assertEquals(2, activity.currentPosition);
        activity.scrollToNextTab();
        assertEquals(2, activity.currentPosition);
    }
}
