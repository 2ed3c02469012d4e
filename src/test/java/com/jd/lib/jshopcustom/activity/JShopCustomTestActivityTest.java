/*
 * Builds the launcher activity under Robolectric and checks its two start-up effects: the text of
 * the latest toast, and the component of the intent it starts, which Robolectric records rather
 * than runs.
 */
package com.jd.lib.jshopcustom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JShopCustomTestActivityTest {
    /** The launcher shows its toast and opens the channel. */
    @Test
    public void launcherShowsToastAndOpensChannel() {
        JShopCustomTestActivity activity = Robolectric.buildActivity(JShopCustomTestActivity.class).setup().get();
        assertEquals("店铺个性化插件", ShadowToast.getTextOfLatestToast());
        assertEquals(JshopDynaFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
