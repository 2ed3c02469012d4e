/*
 * Robolectric tests for the good-shop screen's category pages, run on a 360x2000dp screen so every
 * row of a page is laid out at once. Each test resets the video manager singleton and the test
 * server, opens JShopGoodShopActivity through open(), and then reads the current page's ListView
 * rows through the small lookup helpers. The checks cover row content, clicks that start other
 * screens, following a shop, one-at-a-time video playback, the pull-up footer, and the wifi and
 * setting rules for auto-play. Network type and the "jshop.wifiAutoPlay" system property are
 * shared process state, so setUp forces wifi and tearDown clears the property.
 */
package com.jd.lib.jshopcustom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.video.JShopPDVideoView;
import com.jd.lib.jshopcustom.video.JShopVideoManagerUtils;
import com.weltetia.common.widget.video.IjkVideoViewWithReport;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The good-shop category list and its videos (tall screen: every row is on it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class JShopGoodShopCategoryFragmentTest {
    /**
     * Kept in a field so a test can drive the lifecycle after open(), as the video test does with
     * controller.pause().
     */
    private ActivityController<JShopGoodShopActivity> controller;
    private JShopGoodShopActivity activity;

    @Before
    public void setUp() throws Exception {
        // Starts the server and then resets it, so every test begins from the same server data
        // whatever an earlier test changed.
        TestServer.start();
        TestServer.reset();
        // The video manager is a process-wide singleton; destroying it drops any current video
        // left by an earlier test, so the null and assertSame checks on getCurrentVideoView() see
        // only this test's playback.
        JShopVideoManagerUtils.getInstance().destroy();
        // Wifi is the default because auto-play is only expected on wifi;
        // autoPlayNeedsWifiAndTheSetting switches to mobile itself.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Two tests set this property; clearing it here keeps it from turning auto-play off in the
        // tests that run after them.
        System.clearProperty("jshop.wifiAutoPlay");
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the shadow's active network with a connected one of the given type
        // (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE), which is what the screen sees as the
        // current connection.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given span, which moves video
        // timers and posted callbacks forward without real waiting.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Opens the good-shops screen (extras: key, value, ...) and gives its current category page. */
    private JShopGoodShopCategoryFragment open(String... extras) throws Exception {
        Intent intent = new Intent();
        // Extras come in key/value pairs, so the step is 2; an odd count would throw
        // ArrayIndexOutOfBoundsException on extras[i + 1]. For example, open("cid", "1004") adds
        // the single extra cid=1004.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume, so the fragments and their
        // lists exist before the first wait.
        controller = Robolectric.buildActivity(JShopGoodShopActivity.class, intent).setup();
        activity = controller.get();
        // Waiting and idling is done twice, so work started while the first round is handled also
        // settles before the current page is looked up.
        TestServer.await();
        idle(300);
        TestServer.await();
        idle(300);
        return page(activity.getCurrentIndex());
    }

    private JShopGoodShopCategoryFragment page(int index) {
        // Category pages are child fragments of the fragment in good_shop_container, not of the
        // activity.
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.good_shop_container);
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            // Matches on categoryIndex rather than list order, so page(1) finds the neighbour page
            // wherever the child manager holds it.
            if (f instanceof JShopGoodShopCategoryFragment && ((JShopGoodShopCategoryFragment) f).categoryIndex == index) {
                return (JShopGoodShopCategoryFragment) f;
            }
        }
        // Failing here rather than returning null gives a clear message when the page was never
        // created.
        throw new AssertionError("no page " + index);
    }

    /** The row of shop i (row 0 is the header). */
    private static View row(JShopGoodShopCategoryFragment page, int shop) {
        // Child views are indexed from the first visible position, and list position 0 is the
        // header: with nothing scrolled, shop 0 is child 1 and shop 3 is child 4. On the tall
        // screen every row is a child, so no shop index falls outside the children.
        return page.listView.getChildAt(shop + 1 - page.listView.getFirstVisiblePosition());
    }

    private static JShopPDVideoView player(JShopGoodShopCategoryFragment page, int shop) {
        // The cast expects every looked-up row to hold a JShopPDVideoView under
        // product_item_player.
        return (JShopPDVideoView) row(page, shop).findViewById(R.id.product_item_player);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String footer(JShopGoodShopCategoryFragment page) {
        // Searches the whole list view, so it finds the footer text view wherever the footer sits
        // among the children.
        return text(page.listView, R.id.jshop_brand_footer_tv);
    }

    /** What the image view was handed to load (its controller names the request's URI). */
    private static String image(View row, int id) {
        // String.valueOf makes a null controller read as "null", so a view that was never handed
        // an image fails the contains() checks instead of throwing.
        return String.valueOf(((SimpleDraweeView) row.findViewById(id)).getController());
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both "now", and x is fixed at 100, so only y changes
        // between the events a test sends.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void categoryPageListsItsShops() throws Exception {
        JShopGoodShopCategoryFragment page = open();
        assertEquals(0, page.categoryIndex);
        // The adapter count less one row must equal the header plus the category's four shops.
        assertEquals(1 + 4, page.listView.getAdapter().getCount() - 1);
        assertEquals("优选旗舰店", text(row(page, 0), R.id.brand_name));
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.jshop_brandlist_item_video).getVisibility());
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.jshop_brandlist_item_normal).getVisibility());
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.jshop_brandlist_item_video).getVisibility());
        assertEquals("上拉查看下一个分类", footer(page));
        // the logo and the wares are loaded from the shop server, as the banner is
        String server = "{uri=http://" + System.getProperty("jshop.host") + "/img/";
        assertTrue(image(row(page, 1), R.id.brand_logo).contains(server + "gs_logo_2002.png,"));
        assertTrue(image(row(page, 1), R.id.second_img).contains(server + "gs_ware_2002_2.jpg,"));
        // the neighbour page loads its own category
        assertEquals("简约女装", text(row(page(1), 0), R.id.brand_name));

        // Each click is followed straight away by reading the next started activity, so every
        // intent is checked before the next click adds another.
        row(page, 1).findViewById(R.id.brand_logo).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals("deeplink://jshophome", shop.getDataString());
        assertEquals("2002", shop.getStringExtra("shopId"));
        row(page, 1).findViewById(R.id.second_img).performClick();
        assertEquals("20022", shadowOf(activity).getNextStartedActivity().getStringExtra("skuId"));

        // Following goes to the server; the button text is read only after the wait, once the
        // reply has been applied to the row.
        row(page, 1).findViewById(R.id.brand_favo).performClick();
        TestServer.await();
        assertEquals("已关注", text(row(page, 1), R.id.brand_favo));
    }

    @Test
    public void videosPlayOneAtATimeTapTogglesAndPlayMovesOn() throws Exception {
        JShopGoodShopCategoryFragment page = open();
        // the first fully visible video started; the others (and the neighbour page's) did not
        JShopPDVideoView first = player(page, 0);
        // Auto-play picks the first fully visible video, which on this tall screen is shop 0's,
        // and registers its view as the current one before it plays.
        assertSame(first, JShopVideoManagerUtils.getInstance().getCurrentVideoView());
        // A short idle lets the started player reach its playing state.
        idle(10);
        assertTrue(first.checkVideoPlaying());
        assertFalse(player(page, 3).checkVideoPlaying());
        assertFalse(player(page(1), 0).checkVideoPlaying());
        assertEquals(View.GONE, first.findViewById(R.id.video_img).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.video_center_icon).getVisibility());
        // The model keeps the play state too, so a row redrawn from the data restores it; 1 is
        // what the page sets while this video plays.
        assertEquals(1, page.shops.get(0).videoPlayState);

        // A tap on the playing view pauses it and shows the centre icon; a second tap resumes and
        // hides the icon again.
        first.performClick();
        assertTrue(first.checkVideoPause());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_center_icon).getVisibility());
        first.performClick();
        assertTrue(first.checkVideoPlaying());
        assertEquals(View.GONE, first.findViewById(R.id.video_center_icon).getVisibility());

        // completion moves on to shop 2's video, which fails (not an http path) and moves on to shop 3's
        idle(IjkVideoViewWithReport.PLAY_MILLIS);
        assertFalse(first.checkVideoPlaying());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_img).getVisibility());
        idle(10);
        assertSame(player(page, 3), JShopVideoManagerUtils.getInstance().getCurrentVideoView());
        idle(10);
        assertTrue(player(page, 3).checkVideoPlaying());

        // leaving the screen stops the video
        controller.pause();
        assertNull(JShopVideoManagerUtils.getInstance().getCurrentVideoView());
    }

    @Test
    public void footerStates() throws Exception {
        // pulling up at the end: "release" text, then the next tab
        JShopGoodShopCategoryFragment page = open();
        // The step is 20 while y is above 560 and 180 after that, so the events are DOWN at 600,
        // then MOVE at 580, 560 and 380. That is a 220px pull upward, enough to bring up the
        // release text.
        for (int y = 600; y >= 380; y -= y > 560 ? 20 : 180) {
            touch(page.listView, y == 600 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        }
        assertEquals("松开查看下一个分类", footer(page));
        // Releasing at 380 resets the footer text and switches the activity to category 1.
        touch(page.listView, MotionEvent.ACTION_UP, 380);
        assertEquals("上拉查看下一个分类", footer(page));
        assertEquals(1, activity.getCurrentIndex());

        // the last tab shows the end text; coming to rest at its end says it is the last
        page = open("categories", "[\"\",\"1001\"]", "cid", "1001");
        assertEquals(1, page.categoryIndex);
        assertEquals("已经到底了", footer(page));
        ((AbsListView.OnScrollListener) page.listView).onScrollStateChanged(page.listView,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("已经是最后一个分类了", ShadowToast.getTextOfLatestToast());
        // On the last tab the switch is refused: the index stays 1 and the toast names the last
        // category.
        assertEquals(1, activity.getCurrentIndex());
        // at rest again before the next layout: auto-play looks at the rows it last saw
        ((AbsListView.OnScrollListener) page.listView).onScrollStateChanged(page.listView,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("已经到底了", footer(page));

        // an empty last category: its empty page, and the "no more" text
        page = open("cid", "1004");
        assertEquals(View.VISIBLE, page.emptyLayout.getVisibility());
        assertEquals(View.GONE, page.listView.getVisibility());
        // Asking to switch past an empty last category sets the footer to its no-more text.
        activity.switchToNextCategory("");
        assertEquals("暂无更多店铺", footer(page));
    }

    @Test
    public void autoPlayNeedsWifiAndTheSetting() throws Exception {
        // Set before open(), so the first auto-play check already sees a mobile connection.
        network(ConnectivityManager.TYPE_MOBILE);
        JShopGoodShopCategoryFragment page = open();
        assertNull(JShopVideoManagerUtils.getInstance().getCurrentVideoView());
        // a tap still plays
        player(page, 0).performClick();
        idle(10);
        assertTrue(player(page, 0).checkVideoPlaying());

        // The first player is dropped so the second open() starts with no current video, and its
        // null check only reflects that open.
        JShopVideoManagerUtils.getInstance().destroy();
        network(ConnectivityManager.TYPE_WIFI);
        // With wifi on but the setting false, auto-play still must not start.
        System.setProperty("jshop.wifiAutoPlay", "false");
        open();
        assertNull(JShopVideoManagerUtils.getInstance().getCurrentVideoView());
    }

    @Test
    public void durationReadsMinutesAndSeconds() throws Exception {
        // Auto-play is off here so no player starts while the duration texts are read.
        System.setProperty("jshop.wifiAutoPlay", "false");
        JShopGoodShopCategoryFragment page = open();
        assertEquals("02:05", text(player(page, 0), R.id.video_time));
        assertEquals("00:48", text(player(page, 2), R.id.video_time));
        // Durations render as mm:ss with no hour part, so a length past an hour shows its full
        // minute count, here 62.
        assertEquals("62:05", text(player(page, 3), R.id.video_time));
    }
}
