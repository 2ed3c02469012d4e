/*
 * Robolectric tests for the label screen's post feed, held in JShopBaseFragment. open() builds a
 * screen, waits on the test server and returns the fragment in R.id.container, and row() draws a
 * post's view through the feed's own adapter, looking the post up by activity id in pageLoader.
 * Those helpers are package-visible and static, so other tests can reuse them. The tests check
 * paging and the header, pull to refresh, the sign-in bar, the empty and network error pages, and
 * how each content type is drawn.
 */
package com.jd.lib.jshopcustom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.activity.JShopLabelActivity;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.JShopSecKillView;
import com.weltetia.common.utils.FastjsonNextPageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each test opens its own activity; only the server is reset before it.
 */
@RunWith(RobolectricTestRunner.class)
public class JShopHotFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
    }

    /** The feed page of a screen that holds one, after its first page came. */
    static JShopBaseFragment open(Class<? extends FragmentActivity> type, Intent intent) throws Exception {
        // After setup() the first page request has been sent; waiting on the server before
        // returning means the list already holds page one.
        FragmentActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.await();
        // The cast expects every screen passed in to place a JShopBaseFragment in R.id.container.
        return (JShopBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row of the post with this activity id, drawn by the feed's own adapter. */
    static View row(JShopBaseFragment fragment, long activityId) {
        ListView list = fragment.listView;
        // Walks the loader's loaded posts, not the list's children, so posts scrolled off screen
        // are found too.
        for (int i = 0; i < fragment.pageLoader.getAllProductList().size(); i++) {
            if (((JShopProductItem) fragment.pageLoader.getAllProductList().get(i)).activityId == activityId) {
                // Adapter position 0 is the header, so post index i is drawn at position i + 1. A
                // new row is inflated each call because convertView is null.
                return list.getAdapter().getView(i + 1, null, list);
            }
        }
        // A missing id fails loudly instead of returning a row of some other post.
        throw new AssertionError("no post " + activityId);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void scrollToEnd(ListView list) throws Exception {
        // Selecting the last position, the loading footer, lets the list reach its end; idling the
        // looper then fires the list's load of the next page, and the wait lets that page arrive.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await();
    }

    /** Hot feed: 20 posts a page and the next at the list's end, rows, header, back to top. */
    @Test
    public void hotFeedPagesRowsAndHeader() throws Exception {
        JShopBaseFragment fragment = open(JShopLabelActivity.class, new Intent());
        ListView list = fragment.listView;
        assertEquals(20, fragment.pageLoader.getAllProductList().size());
        // Twenty posts, the header and the footer make 22.
        assertEquals(22, list.getCount()); // the operation header, 20 posts, the loading footer
        View first = row(fragment, 1);
        assertEquals("优品旗舰店", text(first, R.id.shop_name));
        assertEquals("10分钟前", text(first, R.id.shop_time));
        assertEquals("新款衬衫上架", text(first, R.id.shop_description));
        assertEquals("#上新#", text(first, R.id.shop_sign_des));
        assertEquals("8", text(first, R.id.good_num));
        assertEquals("2", text(first, R.id.comment_num));
        assertEquals("小编推荐", text(row(fragment, 5), R.id.shop_name));

        // The header view is read back from the list's tag.
        View header = (View) list.getTag();
        assertEquals(View.VISIBLE, header.findViewById(R.id.carousel_banner).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.fixed_dynamic_view).getVisibility()); // not the first tab
        // The first child of the carousel list must hold two items.
        assertEquals(2, ((ViewGroup) ((ViewGroup) header.findViewById(R.id.carousel_listview)).getChildAt(0))
                .getChildCount());

        // The second page adds three posts, 23 in all; that it is the last page is shown by the
        // count of 24, with the footer gone.
        scrollToEnd(list);
        assertEquals(23, fragment.pageLoader.getAllProductList().size());
        assertEquals(24, list.getCount()); // the last page takes the footer off
        // Selecting position 10 and letting 100 ms pass must bring up the back-to-top button and
        // the horizontal list.
        list.setSelection(10);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, fragment.homeToTopView.getVisibility());
        assertEquals(View.VISIBLE, fragment.horizontalListView.getVisibility());
        // The tap has to scroll the list to the top and hide the button again once the 100 ms have
        // passed.
        fragment.homeToTopView.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.GONE, fragment.homeToTopView.getVisibility());
    }

    /** A pull past 60dp loads page one again with a new loader and then closes. */
    @Test
    public void pullToRefreshReloads() throws Exception {
        // Scrolling to the end first means two pages are loaded, so a reload back to 20 posts
        // shows the old loader's data was dropped.
        JShopBaseFragment fragment = open(JShopLabelActivity.class, new Intent());
        scrollToEnd(fragment.listView);
        fragment.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        FastjsonNextPageLoader before = fragment.pageLoader;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=10 and moves to 300, a 290px pull, then is lifted at 300.
        float[] ys = {10, 200, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            fragment.refreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
        }
        // Right after the release a refresh must be pending and the list must still be shown while
        // page one reloads.
        assertTrue(fragment.pendingRefresh);
        assertEquals(View.VISIBLE, fragment.refreshListView.getVisibility());
        TestServer.await();
        // A refresh replaces the loader instead of emptying the old one, so assertNotSame tells a
        // reload from a reused loader.
        assertNotSame(before, fragment.pageLoader);
        assertEquals(20, fragment.pageLoader.getAllProductList().size());
        // A height of 0 on the list's first child shows the pull-down header has closed after the
        // reload.
        assertEquals(0, fragment.refreshListView.getChildAt(0).getLayoutParams().height);
    }

    /** The sign-in bar opens the sign-in page; signed in, it does not show. */
    @Test
    public void signInBar() throws Exception {
        // The sign-in bar shows when the login property is not set to true.
        JShopBaseFragment fragment = open(JShopLabelActivity.class, new Intent());
        assertEquals(View.VISIBLE, fragment.bottomLayout.getVisibility());
        fragment.loginButton.performClick();
        assertEquals("deeplink://login",
                shadowOf(fragment.getActivity()).getNextStartedActivity().getData().toString());
        // The property is read when the screen is built, so the second open() comes up with the
        // bar hidden.
        System.setProperty("jshop.login", "true");
        assertEquals(View.GONE, open(JShopLabelActivity.class, new Intent()).bottomLayout.getVisibility());
    }

    /** A label with no posts shows the empty page; a failed request the error page, whose button
     * loads again. */
    @Test
    public void emptyAndNetErrorPages() throws Exception {
        // tabId "none" makes a label whose request comes back with no posts.
        JShopBaseFragment empty = open(JShopLabelActivity.class, new Intent().putExtra("tabId", "none"));
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(View.GONE, empty.refreshListView.getVisibility());
        assertEquals("暂无内容", text(empty.emptyView, com.weltetia.common.R.id.jd_tip_tv1));
        assertEquals("去其它地方看看吧", text(empty.emptyView, com.weltetia.common.R.id.jd_tip_tv2));
        // The empty page has no retry button; only the error page below shows one.
        assertEquals(View.GONE, empty.emptyView.findViewById(com.weltetia.common.R.id.jd_tip_button).getVisibility());

        String host = System.getProperty("jshop.host");
        // Port 1 on the loopback address makes the first request fail. The host is put back before
        // the retry tap, so the retried request reaches the test server.
        System.setProperty("jshop.host", "127.0.0.1:1");
        JShopBaseFragment failed = open(JShopLabelActivity.class, new Intent());
        System.setProperty("jshop.host", host);
        assertEquals("网络请求失败", text(failed.emptyView, com.weltetia.common.R.id.jd_tip_tv1));
        assertEquals("请检查您的网络", text(failed.emptyView, com.weltetia.common.R.id.jd_tip_tv2));
        // The retry button loads page one again; after the wait the error page is hidden and the
        // feed holds 20 posts.
        failed.emptyView.findViewById(com.weltetia.common.R.id.jd_tip_button).performClick();
        TestServer.await();
        assertEquals(View.GONE, failed.emptyView.getVisibility());
        assertEquals(20, failed.pageLoader.getAllProductList().size());
    }

    /** Visibility of the three grid rows and their tiles: V, I(nvisible) or G(one); "-" a hidden row. */
    private static String grid(View row) {
        StringBuilder out = new StringBuilder();
        for (int r : new int[]{R.id.row_one, R.id.row_two, R.id.row_three}) {
            View line = row.findViewById(r);
            // Rows are separated by single spaces, so three rows give strings like "VVI VVG -".
            out.append(out.length() > 0 ? " " : "");
            // A row that is not visible counts as one "-" and its tiles are not read.
            if (line.getVisibility() != View.VISIBLE) {
                out.append('-');
                continue;
            }
            for (int pd : new int[]{R.id.pd_1, R.id.pd_2, R.id.pd_3}) {
                // The visibility constants are 0, 4 and 8, so dividing by 4 maps VISIBLE to 'V',
                // INVISIBLE to 'I' and GONE to 'G'.
                out.append("VIG".charAt(line.findViewById(pd).getVisibility() / 4));
            }
        }
        return out.toString();
    }

    private static String mask(View row, int r, int pd) {
        TextView mask = row.findViewById(r).findViewById(pd).findViewById(R.id.shop_mask);
        // A hidden mask reads as "", so tiles with no sold state add nothing to the joined strings
        // below.
        return mask.getVisibility() == View.VISIBLE ? mask.getText().toString() : "";
    }

    /** The rules of bindProducts and bindStats, over the posts the server sends. */
    @Test
    public void contentTypesAreDrawnByTheirRules() throws Exception {
        // Every post here comes from page one of the unfiltered label feed, indexed by its
        // activity id.
        JShopBaseFragment fragment = open(JShopLabelActivity.class, new Intent());
        View one = row(fragment, 1);
        assertEquals(View.VISIBLE, one.findViewById(R.id.shop_one_product).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.shop_activity).getVisibility());
        assertEquals("纯棉衬衫", text(one, R.id.jshop_product_name));
        assertEquals("¥99.00", text(one, R.id.jshop_one_pd_price));
        // posts 2..8 hold 2, 3, 4, 5, 6, 7 and 9 goods
        String[] grids = {"VVG - -", "VVV - -", "VVI VVG -", "VVV VVG -", "VVV VVV -", "VVV VVV -", "VVV VVV -"};
        for (int post = 2; post <= 8; post++) {
            assertEquals("post " + post, grids[post - 2], grid(row(fragment, post)));
        }
        // With exactly six goods the sixth tile shows its good and no "N+" label.
        View six = row(fragment, 6).findViewById(R.id.row_two).findViewById(R.id.pd_3);
        assertEquals(View.GONE, six.findViewById(R.id.shop_more).getVisibility());
        // With more goods than tiles, the sixth tile shows the count beyond the other five: 7
        // goods give "2+" and 9 give "4+". The price is hidden on that tile.
        for (int post = 7; post <= 8; post++) {
            View tile = row(fragment, post).findViewById(R.id.row_two).findViewById(R.id.pd_3);
            assertEquals(post == 7 ? "2+" : "4+", text(tile, R.id.shop_more));
            assertEquals(View.GONE, tile.findViewById(R.id.price_view).getVisibility());
        }
        // sold mask: goods status 0 / -1 / 1, shown for type 4 only
        View sale = row(fragment, 9);
        // Post 9's three tiles read, in order, the two sold texts and then an empty mask, joined
        // with spaces.
        assertEquals("已抢光 已结束 ", mask(sale, R.id.row_one, R.id.pd_1) + " "
                + mask(sale, R.id.row_one, R.id.pd_2) + " " + mask(sale, R.id.row_one, R.id.pd_3));
        View plain = row(fragment, 3);
        // Post 3 is not type 4, so its masks stay hidden.
        assertEquals("", mask(plain, R.id.row_one, R.id.pd_1) + mask(plain, R.id.row_one, R.id.pd_2));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.shop_description_seckill).getVisibility());
        // the countdown follows the width it is given after a draw at another
        JShopSecKillView seckill = sale.findViewById(R.id.shop_description_seckill);
        final List<Float> labels = new ArrayList<>();
        // The canvas draws nothing and only records the x of each "距结束" label, one entry per draw.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals("距结束")) {
                    labels.add(x);
                }
            }
        };
        // Only the sixth argument changes between the two draws, 0 and then 100, and the label's x
        // must move by exactly that much.
        seckill.setTimeAndDes("1", "5", "", "", 4L, 0, 0);
        seckill.draw(canvas);
        seckill.setTimeAndDes("1", "5", "", "", 4L, 100, 0);
        seckill.draw(canvas);
        assertEquals(100f, labels.get(1) - labels.get(0), 0f);
        // Post 10 is type 16 and draws four images in the same grid as a four-good post.
        assertEquals("VVI VVG -", grid(row(fragment, 10))); // type 16: four images
        View sign = row(fragment, 11);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.jshop_sign_prize_info).getVisibility());
        assertEquals(View.GONE, sign.findViewById(R.id.jshop_one_product_info).getVisibility());
        assertEquals("签到有礼", text(sign, R.id.jshop_sign_prize_tv_1));
        assertEquals(View.VISIBLE, row(fragment, 13).findViewById(R.id.shop_special_status).getVisibility());
        assertEquals(View.VISIBLE, row(fragment, 18).findViewById(R.id.shop_coupon).getVisibility());
        assertEquals(View.VISIBLE, row(fragment, 19).findViewById(R.id.shop_special_status).getVisibility());
        // live: four states, the start time only while announced
        int[] badges = {R.drawable.jshop_alive_foreshow, R.drawable.jshop_alive_ing,
                R.drawable.jshop_alive_playback_creating, R.drawable.jshop_alive_playback};
        // Posts 14 to 17 have live states 0 to 3, each matched to its badge drawable; the start
        // time shows only for state 0.
        for (int state = 0; state < 4; state++) {
            View live = row(fragment, 14 + state);
            assertEquals(badges[state],
                    shadowOf(live.findViewById(R.id.alive_status).getBackground()).getCreatedFromResId());
            assertEquals(state == 0 ? View.VISIBLE : View.GONE,
                    live.findViewById(R.id.alive_foreshow_time).getVisibility());
        }
        // The expected text is formatted with the default time zone and locale, as the row's text
        // is.
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(1893456000000L),
                text(row(fragment, 14), R.id.alive_foreshow_time));
        // browse count: a count over 10000 in 万, none as an empty text that keeps its place
        assertEquals("1.2万次浏览", text(row(fragment, 1), R.id.browser_num));
        assertEquals("300次浏览", text(row(fragment, 3), R.id.browser_num));
        // A post with no count keeps its browse text view visible with empty text, so the row
        // layout does not shift.
        View none = row(fragment, 2);
        assertEquals("", text(none, R.id.browser_num));
        assertEquals(View.VISIBLE, none.findViewById(R.id.browser_num).getVisibility());
    }
}
