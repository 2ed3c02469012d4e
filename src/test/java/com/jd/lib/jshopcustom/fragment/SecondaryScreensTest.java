/*
 * Robolectric tests that open the dynamic set, label and praise screens and check each screen's
 * title, the activity ids of the rows its feed loaded, and the text of its empty page. Before
 * every test, setUp starts TestServer and then resets it. The open helper sets each screen up and
 * waits on the server before returning, so the assertions that follow see the loaded feed. The
 * rows helper finds the feed fragment in a given container and reads its page loader's product
 * list.
 */
package com.jd.lib.jshopcustom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.activity.JShopDynamicSetActivity;
import com.jd.lib.jshopcustom.activity.JShopLabelActivity;
import com.jd.lib.jshopcustom.activity.JShopPraiseDynamicActivity;
import com.jd.lib.jshopcustom.entity.JShopProductItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The set, label and praise screens: their titles, the feed each asks for, their empty pages. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
    }

    private static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the feed fragment is
        // attached and its request has started before await is called.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits on the server before returning, so the rows that callers assert are the ones the
        // screen's request brought back.
        TestServer.await();
        return activity;
    }

    private static String title(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.titleText)).getText().toString();
    }

    private static String tip(FragmentActivity activity, int line) {
        return ((TextView) activity.findViewById(line)).getText().toString();
    }

    /** The activity ids of the rows that the screen's feed shows. */
    private static String rows(FragmentActivity activity, int container) {
        // Throws a NullPointerException if no fragment sits in the container, and a
        // ClassCastException if that fragment is not a JShopBaseFragment.
        JShopBaseFragment feed = (JShopBaseFragment) activity.getSupportFragmentManager().findFragmentById(container);
        ArrayList<JShopProductItem> items = feed.pageLoader.getAllProductList();
        StringBuilder ids = new StringBuilder();
        for (JShopProductItem item : items) {
            // A comma goes before every id except the first, so items with ids 2 and 4 give "2,4"
            // and an empty list gives "".
            ids.append(ids.length() == 0 ? "" : ",").append(item.activityId);
        }
        return ids.toString();
    }

    @Test
    public void setScreenShowsItsTitleAndTheSetsPosts() throws Exception {
        JShopDynamicSetActivity set = open(JShopDynamicSetActivity.class,
                new Intent().putExtra("title", "周末合集").putExtra("activityIds", "2,4"));
        assertEquals("周末合集", title(set));
        // The ids here match the activityIds extra passed in.
        assertEquals("2,4", rows(set, R.id.container));
        // the ids are the committed R's, for the plug-in's and the host's resources alike
        assertEquals("com.jd.lib.jshopcustom:id/titleText", set.getResources().getResourceName(R.id.titleText));
        // A layout from the common R resolves to this plug-in's package name, so both R classes
        // must share one id space.
        assertEquals("com.jd.lib.jshopcustom:layout/jd_tip_layout",
                set.getResources().getResourceName(com.weltetia.common.R.layout.jd_tip_layout));

        set.findViewById(R.id.title_back).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void setScreenWithoutExtrasFallsBackToItsTitleAndEmptyPage() throws Exception {
        JShopDynamicSetActivity set = open(JShopDynamicSetActivity.class, new Intent());
        // With no extras, the screen falls back to its own title, loads no rows, and shows the
        // common empty page's texts.
        assertEquals("动态合集", title(set));
        assertEquals("", rows(set, R.id.container));
        assertEquals("暂无内容", tip(set, com.weltetia.common.R.id.jd_tip_tv1));
        assertEquals("去其它地方看看吧", tip(set, com.weltetia.common.R.id.jd_tip_button));
    }

    @Test
    public void labelScreenShowsTheTabsPosts() throws Exception {
        JShopLabelActivity label = open(JShopLabelActivity.class, new Intent().putExtra("tabShowName", "上新好物")
                .putExtra("tabName", "上新").putExtra("tabId", "L1").putExtra("lastTabName", "推荐"));
        assertEquals("上新好物", title(label));
        assertEquals("1,7", rows(label, R.id.container));

        // A label screen opened with no extras falls back to its default title.
        assertEquals("动态标签页", title(open(JShopLabelActivity.class, new Intent())));
    }

    @Test
    public void praiseScreenShowsLikedPostsOrItsOwnEmptyPage() throws Exception {
        JShopPraiseDynamicActivity praise = open(JShopPraiseDynamicActivity.class, new Intent());
        assertEquals("收藏的动态", title(praise));
        // The praise screen hosts its feed in its own container, not R.id.container.
        assertEquals("22", rows(praise, R.id.jshop_dynamic_praise_container));

        ((JShopDynamicFragment) praise.getSupportFragmentManager().findFragmentById(R.id.jshop_dynamic_praise_container))
                .showEmptyView();
        // Calling showEmptyView directly gives the praise screen's own tip texts, not the common
        // ones that the set screen shows.
        assertEquals("那个.....你还没有收藏过动态呢", tip(praise, com.weltetia.common.R.id.jd_tip_tv1));
        assertEquals("去首页逛一逛>>", tip(praise, com.weltetia.common.R.id.jd_tip_button));
    }
}
