/*
 * Robolectric tests for what the buttons on feed rows do, checked through started intents, toasts,
 * popups and the server's replies. Rows come from three screens: the set screen built from an
 * activityIds extra, the channel's tabbed pager, and the label screen a label tap opens. Taps go
 * through a 1.5 s guard on JShopBaseFragment.lastClickTime, so tests reset that field by
 * reflection with later() before each tap meant to count. List position p shows post index p - 1,
 * because position 0 is the header.
 */
package com.jd.lib.jshopcustom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.framework.json.JDJSON;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.activity.JShopDynamicSetActivity;
import com.jd.lib.jshopcustom.activity.JShopLabelActivity;
import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.event.JShopEvent;
import com.jd.lib.jshopcustom.ui.ViewHolder;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the rows' buttons do, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JShopRowActionsTest {
    /**
     * Each test starts from fresh server data, so follows, likes and coupons taken in one test do
     * not show in another.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
    }

    /**
     * Waits on the server once after setup(), so the first page of the screen's fragment has
     * arrived before it is returned.
     */
    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.await();
        return activity;
    }

    /** The set page of these posts: its rows are the posts in data order from list row 1. */
    private static JShopBaseFragment set(String activityIds) throws Exception {
        // The activity ids are passed as a comma-separated string, such as "1,8,11".
        return (JShopBaseFragment) open(JShopDynamicSetActivity.class, new Intent().putExtra("activityIds", activityIds))
                .getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The channel's page at tab position, shown and loaded (after the page shown before it). */
    private static JShopBaseFragment tab(JshopDynaFragmentActivity channel, int position) throws Exception {
        // Idle and wait before switching, so the page shown first has finished loading before the
        // new tab's page is created.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        TestServer.await();
        ((ViewPager) channel.findViewById(R.id.jshop_tab_container)).setCurrentItem(position);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        TestServer.await();
        // Pages are matched by the "position" argument; null is returned when no page has it.
        for (Fragment page : channel.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == position) {
                return (JShopBaseFragment) page;
            }
        }
        return null;
    }

    /** The row of list row position: the one on screen, or one drawn for the test. */
    private static ViewHolder row(JShopBaseFragment page, int position, boolean onScreen) {
        // On screen, the child index is the position less the first visible position. Otherwise
        // the adapter draws a new row for that position.
        View view = onScreen ? page.listView.getChildAt(position - page.listView.getFirstVisiblePosition())
                : page.listView.getAdapter().getView(position, null, page.listView);
        return (ViewHolder) view.getTag();
    }

    /** As if 1.5 s had passed since the last accepted tap. */
    private static void later(JShopBaseFragment page) throws Exception {
        // Setting the private lastClickTime to 0 makes the guard treat the next tap as long after
        // the last accepted one.
        Field last = JShopBaseFragment.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(page, 0);
    }

    private static Intent next(JShopBaseFragment page, String deepLink) {
        // Takes the next started intent off the shadow and checks its deep link, so each call
        // consumes one intent.
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("deeplink://" + deepLink, intent.getDataString());
        return intent;
    }

    private static JShopProductItem item(JShopBaseFragment page, int index) {
        return (JShopProductItem) page.pageLoader.getAllProductList().get(index);
    }

    /** Follow: a row's button follows the shop, and every post of the shop shows it; the first follow
     * shows the channel's tip instead of a toast, later ones toast; a second tap within 1.5 s is dropped. */
    @Test
    public void followShowsTipOnceThenToasts() throws Exception {
        // Tab 1 is opened after tab 0 has loaded.
        JShopBaseFragment page = tab(open(JshopDynaFragmentActivity.class, null), 1);
        // A row drawn for the test, since row 2 may not be on screen.
        ViewHolder post2 = row(page, 2, false);
        assertEquals(View.VISIBLE, post2.mActConcern.getVisibility());
        // The second tap comes within 1.5 s of the first and is dropped, so only one follow
        // request reaches the server.
        post2.mActConcern.performClick();
        post2.mActConcern.performClick();
        TestServer.await();
        // Position 2 is post index 1.
        assertTrue(item(page, 1).concernChecked);
        // the shop's other post (row 7) shows the followed image too
        assertEquals(item(page, 1).shopId, item(page, 6).shopId);
        assertEquals(R.drawable.jshop_dynamic_concern_yes,
                shadowOf(row(page, 7, false).mActConcern.getDrawable()).getCreatedFromResId());
        // On this first follow the popup tip is showing and no success toast has been shown.
        assertTrue(shadowOf(page.getActivity().getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(ShadowToast.showedToast("关注成功"));
        // Reloading fetches the posts again, and the server's isFollowed flag now reads true.
        page.reload(false);
        TestServer.await();
        assertTrue(item(page, 1).isFollowed);

        ViewHolder post5 = row(page, 5, false);
        // Without this reset the tap would fall within 1.5 s of the last accepted tap and be
        // dropped.
        later(page);
        post5.mActConcern.performClick();
        TestServer.await();
        assertTrue(ShadowToast.showedToast("关注成功"));
        assertTrue(item(page, 4).concernChecked);

        // the follow feed's arrow unfollows; the feed loads again without the shop's posts first
        JShopBaseFragment follow = tab((JshopDynaFragmentActivity) page.getActivity(), 2);
        ViewHolder first = row(follow, 1, false);
        assertEquals("101", "" + item(follow, 0).shopId);
        assertEquals(View.VISIBLE, first.mActArrow.getVisibility());
        first.mActArrow.performClick();
        TestServer.await();
        assertTrue(ShadowToast.showedToast("已取消关注"));
        // After the unfollow the feed reloads, and its first post is no longer from shop 101.
        assertFalse("101".equals("" + item(follow, 0).shopId));
    }

    /** The gift tip shows once on the first tab; the gift icon follows and shows the gift. */
    @Test
    public void giftTipOnceAndGiftShown() throws Exception {
        // Kept so the test can check the channel's view host after the gift tap.
        JshopDynaFragmentActivity channel = open(JshopDynaFragmentActivity.class, null);
        JShopBaseFragment page = tab(channel, 0);
        ViewHolder post3 = row(page, 1, true);
        assertEquals(View.VISIBLE, post3.mActConcernTip.getVisibility());
        // Tapping the gift icon hides the tip at once, before the server replies.
        post3.mActConcernGiftIcon.performClick();
        assertEquals(View.GONE, post3.mActConcernTip.getVisibility());
        TestServer.await();
        assertTrue(channel.xViewHost.xView.isXViewShow()); // the back key's test closes it

        // After a reload, and on a newly opened channel, the tip stays hidden, so it is shown only
        // once.
        page.reload(false);
        TestServer.await();
        assertEquals(View.GONE, row(page, 1, true).mActConcernTip.getVisibility());
        assertEquals(View.GONE, row(tab(open(JshopDynaFragmentActivity.class, null), 0), 1, true)
                .mActConcernTip.getVisibility());
    }

    /** Open: the shop header, a good, the "N+" tile, a one-good post, a sign card and a label lead to
     * their pages. */
    @Test
    public void rowsOpenShopGoodPostAndLabel() throws Exception {
        // Posts 1, 8 and 11 take list rows 1, 2 and 3.
        JShopBaseFragment page = set("1,8,11");
        ViewHolder post1 = row(page, 1, false);
        // The second header tap falls within 1.5 s and is dropped, so only one shop intent is
        // started and the next one is null.
        post1.mHeader.performClick();
        post1.mHeader.performClick();
        assertEquals("101", next(page, "jshophome").getStringExtra("shopId"));
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());

        later(page);
        ViewHolder post8 = row(page, 2, false);
        // Row 2 is post 8; its second tile in row one opens that good's detail.
        post8.mRowOne.findViewById(R.id.pd_2).findViewById(R.id.shop_product).performClick();
        assertEquals("9002", next(page, "productDetail").getStringExtra("skuId"));
        later(page);
        // The sixth tile, the "N+" one, opens the post itself rather than a good.
        post8.mRowTwo.findViewById(R.id.pd_3).findViewById(R.id.shop_product).performClick();
        assertEquals("8", next(page, "shopDynamicDetail").getStringExtra("activityId"));
        later(page);
        // A one-good post opens its good's detail; row 3 is post 11, whose one-product view opens
        // the post's own page.
        post1.mOneProductView.performClick();
        assertEquals("9001", next(page, "productDetail").getStringExtra("skuId"));
        later(page);
        row(page, 3, false).mOneProductView.performClick();
        assertEquals("11", next(page, "shopDynamicDetail").getStringExtra("activityId"));

        later(page);
        // The label action is called directly with a parsed label, the last tab's name and 0. The
        // started label screen gets the tab fields as extras along with that last tab name.
        page.labelAction.call(new JShopLabelEntity(JDJSON.parseObject(
                "{\"tabId\":\"L1\",\"tabName\":\"上新\",\"tabShowName\":\"上新好物\",\"activityIds\":\"1,7\"}")), "推荐", 0);
        Intent label = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(JShopLabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("上新好物", label.getStringExtra("tabShowName"));
        assertEquals("上新", label.getStringExtra("tabName"));
        assertEquals("L1", label.getStringExtra("tabId"));
        assertEquals("1,7", label.getStringExtra("activityIds"));
        assertEquals("推荐", label.getStringExtra("lastTabName"));
    }

    /** Like and comment: the like count follows the server; comments open the post's comments. */
    @Test
    public void likeAndComment() throws Exception {
        JShopBaseFragment page = set("1");
        ViewHolder post1 = row(page, 1, true);
        assertEquals("8", post1.mGoodNum.getText().toString());
        // A like sends a request; the count shown after the wait comes from the server, 8 going to
        // 9.
        post1.mGoodNum.performClick();
        TestServer.await();
        assertEquals("9", post1.mGoodNum.getText().toString());
        // A newly opened set page also shows 9, so the like is kept on the server and not only in
        // this row.
        assertEquals("9", row(set("1"), 1, true).mGoodNum.getText().toString());
        // The second tap would fall within the 1.5 s guard without this reset; it takes the like
        // back, and the count returns to 8.
        later(page);
        post1.mGoodNum.performClick();
        TestServer.await();
        assertEquals("8", post1.mGoodNum.getText().toString());

        later(page);
        post1.mCommentNum.performClick();
        assertEquals("1", next(page, "shopDynamicComment").getStringExtra("activityId"));
    }

    private static CharSequence couponState(JShopBaseFragment page) {
        // The coupon image's content description is read as its state text.
        return row(page, 1, true).mCouponView.findViewById(R.id.jshop_dynamic_coupon_img).getContentDescription();
    }

    /** Coupon: the button takes the coupon once; the coupon page's return (1234 / 9111) redraws only
     * the coupon it names; after sign-in, event 1001 loads the page again. */
    @Test
    public void couponTakenHereOrOnItsPage() throws Exception {
        // Two set pages of the same post: the coupon is taken from the second, and the first page
        // must not change until it loads again.
        JShopBaseFragment page = set("18");
        JShopBaseFragment other = set("18");
        assertEquals("立即领取", couponState(page));
        // The right half takes the coupon; a second tap is answered by the server with the
        // already-taken toast.
        row(other, 1, true).mCouponView.findViewById(R.id.jshop_dynamic_coupon_right).performClick();
        TestServer.await();
        assertTrue(ShadowToast.showedToast("领取成功"));
        assertEquals("已领取", couponState(other));
        row(other, 1, true).mCouponView.findViewById(R.id.jshop_dynamic_coupon_right).performClick();
        TestServer.await();
        assertTrue(ShadowToast.showedToast("您已领取过该券"));

        // Sign-in is set before the event is posted. The event has type 1001 and carries the first
        // page's activity local class name as its data; that page then loads again and shows the
        // coupon as taken.
        System.setProperty("jshop.login", "true");
        JShopEvent login = new JShopEvent();
        login.type = 1001;
        login.data = page.getActivity().getLocalClassName();
        EventBus.getDefault().post(login);
        TestServer.await();
        assertEquals("已领取", couponState(page));

        // A server reset makes the coupon untaken again for the page opened next.
        TestServer.reset();
        page = set("18");
        Activity activity = page.getActivity();
        row(page, 1, true).mCouponView.findViewById(R.id.jshop_dynamic_coupon_left).performClick();
        // The left half opens the coupon's page for a result, with request code 1234 and coupon
        // 5001.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, started.requestCode);
        assertEquals(5001L, started.intent.getLongExtra("couponId", 0));
        // A 9111 result naming coupon 5002 leaves coupon 5001's row as it was.
        shadowOf(activity).receiveResult(started.intent, 9111, new Intent().putExtra("couponId", 5002L));
        // Result code 1 for the right coupon changes nothing either.
        shadowOf(activity).receiveResult(started.intent, 1, new Intent().putExtra("couponId", 5001L));
        assertEquals("立即领取", couponState(page));
        // Only result 9111 naming this row's coupon, 5001, redraws it as taken.
        shadowOf(activity).receiveResult(started.intent, 9111, new Intent().putExtra("couponId", 5001L));
        assertEquals("已领取", couponState(page));
    }
}
