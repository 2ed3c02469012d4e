/*
 * Drives JShopGoodShopActivity against the local test server. The open helper turns name/value
 * pairs into intent extras, builds the activity and settles it. settle alternates TestServer.await
 * with advancing the main looper's clock, so delayed work, such as the banner's auto-advance, and
 * any requests that work starts both finish. The tests cover the banner, the tip, the category
 * tabs and popup, sharing, the reload after sign-in, the collapsing banner, the error page, the
 * next-category slide and the banner's wraparound.
 */
package com.jd.lib.jshopcustom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.entity.Commercial;
import com.jd.lib.jshopcustom.ui.JShopNewShopFigureView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The good-shops screen against the server stand-in, started as the hot feed's empty page starts it. */
@RunWith(RobolectricTestRunner.class)
public class JShopGoodShopActivityTest {
    /**
     * Kept so that the reload test can pause and resume the same activity; each call to open
     * replaces both fields.
     */
    private ActivityController<JShopGoodShopActivity> controller;
    private JShopGoodShopActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
    }

    /** Opens the screen with these extras (cid, index, categories) and lets it load and select its tab. */
    private ViewPager open(String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JShopGoodShopActivity.class);
        // Extras must come in name/value pairs. index is stored as an int and every other key as a
        // string; for example, open("index", "3") puts the int 3.
        for (int i = 0; i < extras.length; i += 2) {
            if ("index".equals(extras[i])) {
                intent.putExtra("index", Integer.parseInt(extras[i + 1]));
            } else {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        controller = Robolectric.buildActivity(JShopGoodShopActivity.class, intent).setup();
        activity = controller.get();
        // Advances 300 ms of looper time between two waits, so posted work that falls due within
        // that time runs along with its requests.
        settle(300);
        return activity.findViewById(R.id.view_pager);
    }

    private void settle(int ms) throws Exception {
        TestServer.await();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        TestServer.await();
    }

    private ViewPager banner() {
        // The banner view holds its ViewPager as its first child.
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
    }

    private TextView tab(int i) {
        // The tab strip's first child holds the tab TextViews, indexed the same way as the pager's
        // pages.
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.jshop_good_shop_tab)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void showsBannerTipTabsAndShopIcon() throws Exception {
        ViewPager pager = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jshop_brand_list_screen).getVisibility());
        assertEquals(3, banner().getAdapter().getCount());
        View tip = activity.findViewById(R.id.jshop_good_shop_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Only the tip's shape is checked, because the shop count comes from the server data.
        assertTrue(((TextView) activity.findViewById(R.id.jshop_tip)).getText().toString().matches("今日为你更新\\d+家好店"));
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("精选", tab(0).getText().toString());
        assertTrue(tab(0).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_icon).getVisibility());
        // Five seconds of looper time move the banner on by one page and hide the tip.
        settle(5000);
        assertEquals(1, banner().getCurrentItem());
        assertEquals(View.GONE, tip.getVisibility());
        // a banner page opens its link; a blank page (no entry) opens nothing
        banner().getChildAt(0).performClick();
        assertEquals("deeplink://webactivity", shadowOf(activity).getNextStartedActivity().getDataString());
        JShopNewShopFigureView figures = activity.findViewById(R.id.banner);
        // Two null entries rebuild the banner with blank pages; settle(0) only waits and runs what
        // is already due, without moving the clock.
        figures.setData(new ArrayList<Commercial>(Arrays.asList(null, null)));
        settle(0);
        banner().getChildAt(0).performClick();
        // getNextStartedActivity uses up the intent it returns, so null here means the blank page
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectsTheAskedCategoryByCidOrIndexAmongTheAskedCategories() throws Exception {
        // cid 1002 resolves to the tab at position 2, so both the pager and tab 2 are selected.
        assertEquals(2, open("cid", "1002").getCurrentItem());
        assertTrue(tab(2).isSelected());
        // An index extra selects a tab by its position directly.
        assertEquals(3, open("index", "3").getCurrentItem());
        // A categories list narrows the tabs to the listed cids in the given order, so 1003 comes
        // first and cid 1001 ends up at position 1.
        ViewPager pager = open("cid", "1001", "categories", "[{\"cid\":\"1003\"},{\"cid\":\"1001\"}]");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("美食", tab(0).getText().toString());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void sharesTheAnswersShareInfo() throws Exception {
        open("cid", "1002");
        activity.findViewById(R.id.share_icon).performClick();
        // The share click starts a chooser, and the real send intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好店推荐", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // endsWith allows any text before the link, which carries the current tab's cid.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://shop.example.com/goodshop?cid=1002"));
    }

    @Test
    public void aCategoryChosenInThePopupIsShown() throws Exception {
        ViewPager pager = open();
        activity.findViewById(R.id.jshop_good_shop_category).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.tab_category_grid);
        // The grid cell is built from the grid's adapter and clicked; choosing cell 3 must move
        // the pager to 3 and dismiss the popup.
        grid.getAdapter().getView(3, null, grid).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertFalse(popup.isShowing());
    }

    @Test
    public void reloadsWhenSignedInMeanwhile() throws Exception {
        ViewPager pager = open();
        // The adapter instance shows whether the tabs were rebuilt.
        Object tabs = pager.getAdapter();
        controller.pause().resume();
        settle(300);
        // A resume with no change in sign-in state keeps the same adapter.
        assertTrue(tabs == pager.getAdapter());
        // Signs in for the requests that follow; TestServer.reset clears this property again.
        System.setProperty("jshop.login", "true");
        controller.pause().resume();
        settle(300);
        assertNotSame(tabs, pager.getAdapter());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void bannerCollapsesWhenTheListScrollsAndComesBackAtTheTop() throws Exception {
        open();
        View banner = activity.findViewById(R.id.banner);
        ListView list = activity.findViewById(R.id.jshop_list);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // Selecting row 2 scrolls the list away from its top, and the 400 ms give the banner time
        // to collapse.
        list.setSelection(2);
        settle(400);
        // Collapsed means a negative top margin equal to the banner's full height.
        assertEquals(-banner.getHeight(), params.topMargin);
        list.setSelection(0);
        settle(400);
        assertEquals(0, params.topMargin);
    }

    @Test
    public void aFailedRequestShowsTheErrorPageAndRetryLoads() throws Exception {
        String host = System.getProperty("jshop.host");
        // Nothing answers on port 1 of the loopback address, so every request fails; the finally
        // restores the host even if open throws.
        System.setProperty("jshop.host", "127.0.0.1:1");
        try {
            open();
        } finally {
            System.setProperty("jshop.host", host);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favo_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.jshop_brand_list_screen).getVisibility());
        // The retry button comes from the common library's tip layout.
        TextView retry = activity.findViewById(com.weltetia.common.R.id.jd_tip_button);
        assertEquals("重新加载", retry.getText().toString());
        retry.performClick();
        settle(300);
        assertEquals(View.GONE, activity.findViewById(R.id.favo_empty).getVisibility());
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void slidesToTheNextCategoryAtMostOnceIn2sAndNotPastTheLast() throws Exception {
        ViewPager pager = open("index", "2");
        // Two calls in a row move the pager once, from 2 to 3, because the second call falls
        // inside the 2 s window.
        activity.switchToNextCategory("");
        activity.switchToNextCategory("");
        assertEquals(3, pager.getCurrentItem());
        Thread.sleep(2100); // the 2 s are wall-clock time
        activity.switchToNextCategory("");
        assertEquals(4, pager.getCurrentItem());
        // Index 4 is the last of the 5 tabs, so a further call leaves the pager where it is.
        pager = open("index", "4");
        activity.switchToNextCategory("");
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void bannerWrapsFromTheLastPageToTheFirst() throws Exception {
        open();
        // From page 2 of 3, the auto-advance after 5 s wraps to page 0.
        banner().setCurrentItem(2);
        settle(5000);
        assertEquals(0, banner().getCurrentItem());
    }
}
