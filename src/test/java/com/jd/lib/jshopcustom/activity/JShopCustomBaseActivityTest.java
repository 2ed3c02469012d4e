/*
 * Checks how JShopCustomBaseActivity routes the back key and the resume callbacks through its
 * xViewHost and pluginController fields. The back test opens the label screen against the local
 * test server and taps a post's follow-gift icon so that the XView layer shows. It then installs a
 * plain PluginController marked active, and three back presses must remove the layer, then the
 * overlay, then the screen. The resume test puts in a PluginController subclass that records its
 * hooks in calls.
 */
package com.jd.lib.jshopcustom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.TestServer;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.PluginController;
import com.jd.lib.jshopcustom.ui.XPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The back key over the XView layer and the plug-in overlay, and the overlay's resume. */
@RunWith(RobolectricTestRunner.class)
public class JShopCustomBaseActivityTest {
    /**
     * Records the overlay hooks in the order they run; JUnit makes a new instance for each test,
     * so it starts empty every time.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Reloads the server data and clears sign-in and statistics, so each test starts from the
        // same feed.
        TestServer.reset();
    }

    private static void back(JShopCustomBaseActivity activity) {
        // Both the down and the up event are sent, so the press is complete whichever of the two
        // the activity acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesTheGiftLayerThenTheOverlayThenTheScreen() throws Exception {
        JShopLabelActivity activity = Robolectric.buildActivity(JShopLabelActivity.class, new Intent()).setup().get();
        TestServer.await();
        ListView list = ((XPullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        ListAdapter rows = list.getAdapter();
        // Adapter positions include the list's header views, so the search starts just after them.
        int gift = list.getHeaderViewsCount();
        while (((JShopProductItem) rows.getItem(gift)).activityId != 3) { // the post whose shop gives a follow gift
            gift++;
        }
        // The row is built straight from the adapter, so the click works whether or not the row is
        // on screen.
        View row = rows.getView(gift, null, list);
        row.findViewById(R.id.jshop_dyanmic_concern_gift_icon).performClick();
        // Waits for any request the click started, and for the work it posts, before the layer's
        // state is read.
        TestServer.await();
        assertTrue(activity.xViewHost.xView.isXViewShow());
        // A new PluginController with active set acts as a shown overlay, because the activity
        // reads its pluginController field when back is pressed.
        PluginController overlay = new PluginController();
        overlay.active = true;
        activity.pluginController = overlay;

        // The first press must close only the XView layer and leave the overlay active, which
        // shows that the layer is handled first.
        back(activity);
        assertFalse(activity.xViewHost.xView.isXViewShow());
        assertTrue(overlay.active);
        // The second press only clears the overlay's active flag; the activity finishes on the
        // third press alone.
        back(activity);
        assertFalse(overlay.active);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeReachesAnActiveOverlayHostFirst() {
        ActivityController<JShopCustomTestActivity> screen = Robolectric.buildActivity(JShopCustomTestActivity.class).setup();
        PluginController overlay = new PluginController() {
            @Override
            public void onHostResume() {
                calls.append("host ");
            }

            @Override
            public void afterHostResume() {
                calls.append("after");
            }
        };
        screen.get().pluginController = overlay;
        // While the overlay is inactive, a pause and resume must call neither hook, so calls stays
        // empty.
        screen.pause().resume();
        assertEquals("", calls.toString());
        overlay.active = true;
        // Once the overlay is active, both hooks run on resume, onHostResume before
        // afterHostResume, which the exact string "host after" checks.
        screen.pause().resume();
        assertEquals("host after", calls.toString());
    }
}
