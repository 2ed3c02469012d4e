/*
 * Covers the feed pages inside the channel and the set screen, reusing open, row, scrollToEnd and
 * text from JShopHotFragmentTest. page() finds a channel page by the position argument that each
 * fragment carries. The channel tests wait for the tab request, advance the looper 100 ms so that
 * a shown page's delayed load fires, and wait again before they read loader lists and rows. The
 * checks cover the follow feed's two sections, paging and removal, the update toast, the slide to
 * the next tab, the empty pages and their buttons.
 */
package com.jd.lib.jshopcustom.fragment;

import static com.jd.lib.jshopcustom.fragment.JShopHotFragmentTest.open;
import static com.jd.lib.jshopcustom.fragment.JShopHotFragmentTest.row;
import static com.jd.lib.jshopcustom.fragment.JShopHotFragmentTest.scrollToEnd;
import static com.jd.lib.jshopcustom.fragment.JShopHotFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.activity.JShopDynamicSetActivity;
import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.weltetia.common.model.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JShopDynamicFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
    }

    /** The channel's page of the tab at this position. */
    private static JShopBaseFragment page(FragmentActivity activity, int position) {
        // Every fragment the manager holds must carry a position argument, or getArguments returns
        // null and this loop throws.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == position) {
                return (JShopBaseFragment) page;
            }
        }
        // Fails the test when no page at that position has been created yet.
        throw new AssertionError("no page " + position);
    }

    /** Follow feed in the channel: followed shops' posts, then recommended ones that a tap
     * removes; 20 a page; the first tab's header with its fixed images. */
    @Test
    public void followFeedInTheChannel() throws Exception {
        JshopDynaFragmentActivity activity = Robolectric.buildActivity(JshopDynaFragmentActivity.class).setup().get();
        TestServer.await();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // 精选 loads its header first
        TestServer.await();
        ((SmartTabLayout) activity.findViewById(R.id.jshop_dynamic_tab)).getTabAt(2).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestServer.await();
        JShopDynamicFragment fragment = (JShopDynamicFragment) page(activity, 2);
        // The test keeps the loader's own list, so later size checks see the posts added and
        // removed.
        ArrayList<?> posts = fragment.pageLoader.getAllProductList();
        assertEquals(20, posts.size());
        JShopProductItem firstRecommended = (JShopProductItem) posts.get(15); // 15 posts of followed shops
        // The first recommended post carries both flags; isFirst marks where the recommended
        // section starts.
        assertTrue(firstRecommended.isRecommend && firstRecommended.isFirst);
        // row finds the row whose post has the given activity id; post 1 belongs to a followed
        // shop.
        View followed = row(fragment, 1);
        assertEquals(View.GONE, followed.findViewById(R.id.shop_recommend_b).getVisibility());
        assertEquals(View.VISIBLE, followed.findViewById(R.id.shop_browser).getVisibility());
        View recommended = row(fragment, firstRecommended.activityId);
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.shop_recommend_a).getVisibility());
        assertEquals("关注了优品旗舰店的人也关注了它", text(recommended, R.id.jshop_dynamic_shop_recommend_b_content));
        assertEquals(View.GONE, recommended.findViewById(R.id.shop_browser).getVisibility());

        // Reaching the end loads the next page: 20 + 3 = 23 posts.
        scrollToEnd(fragment.listView);
        assertEquals(23, posts.size());
        // The not-recommend button removes its post, taking the list from 23 to 22, and the post
        // that moves up to index 15 takes over the isFirst flag.
        recommended.findViewById(R.id.shop_not_recommend).performClick();
        assertEquals(22, posts.size());
        assertTrue(((JShopProductItem) posts.get(15)).isFirst);

        // The first page keeps its header view in the list view's tag.
        View header = (View) page(activity, 0).listView.getTag();
        assertEquals(View.VISIBLE, header.findViewById(R.id.fixed_dynamic_view).getVisibility());
    }

    /** The page on screen toasts its update; a drag that comes to rest at
     * the end of a feed's last page moves to the next tab, unless the page changed during the drag. */
    @Test
    public void channelFeedToastsItsUpdateAndSlidesOnAtItsEnd() throws Exception {
        JshopDynaFragmentActivity activity = Robolectric.buildActivity(JshopDynaFragmentActivity.class).setup().get();
        TestServer.await();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestServer.await();
        // The toast counts the posts of the page shown first.
        assertEquals("为你更新了1条动态", activity.toast.tv.getText().toString()); // 精选 holds one post
        ViewPager pager = activity.findViewById(R.id.jshop_tab_container);
        JShopBaseFragment first = page(activity, 0);
        FeedPageLoader loader = (FeedPageLoader) first.pageLoader;

        // A drag starts while page 0 is current, and the pager then moves to page 1, so coming to
        // rest must not slide the pager again.
        loader.onScrollStateChanged(first.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        pager.setCurrentItem(1);
        loader.onScrollStateChanged(first.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pager.getCurrentItem());
        // Back on page 0, coming to rest with no new drag moves the pager to 1, because the
        // one-post 精选 feed has no further page.
        pager.setCurrentItem(0);
        loader.onScrollStateChanged(first.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pager.getCurrentItem());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestServer.await();
        JShopBaseFragment second = page(activity, 1); // 推荐: 23 posts, more pages to come
        ((FeedPageLoader) second.pageLoader).onScrollStateChanged(second.listView,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pager.getCurrentItem());
    }

    /** A hot page shown before the first one's load ran loads, and the first one loads once shown
     * again. An empty hot page leads on: the 推荐 tab (type 1) to the good shops, another tab to 推荐. */
    @Test
    public void emptyHotPagesLeadToGoodShopsOrTheHotTab() throws Exception {
        JshopDynaFragmentActivity activity = Robolectric.buildActivity(JshopDynaFragmentActivity.class).setup().get();
        TestServer.await();
        ViewPager pager = activity.findViewById(R.id.jshop_tab_container);
        // Page 1 is shown before page 0's delayed load has run, and page 1 loads its 20 posts.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestServer.await();
        assertEquals(20, page(activity, 1).pageLoader.getAllProductList().size());
        // Showing page 0 again runs its load, which returns the single 精选 post.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestServer.await();
        assertEquals(1, page(activity, 0).pageLoader.getAllProductList().size());
        JShopHotFragment hot = (JShopHotFragment) page(activity, 1);
        // showEmptyView is called directly to reach the empty state without emptying the server
        // data.
        hot.showEmptyView();
        assertEquals("去好店看看", text(hot.emptyView, com.weltetia.common.R.id.jd_tip_button));
        hot.emptyView.findViewById(com.weltetia.common.R.id.jd_tip_button).performClick();
        assertEquals(JShopGoodShopActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JShopHotFragment chosen = (JShopHotFragment) page(activity, 0);
        chosen.showEmptyView();
        assertEquals("去头条看看", text(chosen.emptyView, com.weltetia.common.R.id.jd_tip_button));
        chosen.emptyView.findViewById(com.weltetia.common.R.id.jd_tip_button).performClick();
        // On 精选 the button switches the pager to the 推荐 tab at position 1 instead of opening a
        // screen.
        assertEquals(1, pager.getCurrentItem());
    }

    /** The set screen shows the posts of its activity ids; removing down to one post leaves the
     * empty page, whose button leaves the screen. */
    @Test
    public void setScreenAndItsEmptyPage() throws Exception {
        // activityIds is a comma-separated list, and the screen shows exactly those posts.
        JShopBaseFragment fragment = open(JShopDynamicSetActivity.class, new Intent().putExtra("activityIds", "1,14"));
        assertEquals(2, fragment.pageLoader.getAllProductList().size());
        assertEquals("直播预告", text(row(fragment, 14), R.id.shop_description));
        // Removing the post at index 0 leaves one post, and that is already enough to show the
        // empty page in place of the list.
        fragment.indexAction.call(0);
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals(View.GONE, fragment.refreshListView.getVisibility());
        assertEquals("暂无内容", text(fragment.emptyView, com.weltetia.common.R.id.jd_tip_tv1));
        assertEquals("去其它地方看看吧", text(fragment.emptyView, com.weltetia.common.R.id.jd_tip_button));
        // The empty page's button finishes the set screen.
        fragment.emptyView.findViewById(com.weltetia.common.R.id.jd_tip_button).performClick();
        assertTrue(fragment.getActivity().isFinishing());
    }
}
