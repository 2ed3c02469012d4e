/*
 * Checks that JShopScreenObserver passes screen-on, screen-off and user-present broadcasts on to
 * its listeners only between register and unregister. The test also expects the observer to skip a
 * null entry in the listener list and to ignore other actions.
 */
package com.jd.lib.jshopcustom.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JShopScreenObserverTest {
    /**
     * Logs each callback by name in the order it arrives.
     */
    private final StringBuilder heard = new StringBuilder();

    private void broadcast(Context context, String... actions) {
        for (String action : actions) {
            context.sendBroadcast(new Intent(action));
        }
        // Robolectric delivers broadcasts on the main looper, so idling it runs every queued
        // receiver before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenBroadcastsReachTheListenersWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ScreenStateListener> listeners = new ArrayList<>();
        // The null entry comes before the real listener, so the test passes only if the observer
        // skips it and still reaches the listener after it.
        listeners.add(null);
        listeners.add(new ScreenStateListener() {
            @Override
            public void onScreenOn() {
                heard.append("on ");
            }

            @Override
            public void onScreenOff() {
                heard.append("off ");
            }

            @Override
            public void onUserPresent() {
                heard.append("unlock ");
            }
        });
        JShopScreenObserver observer = new JShopScreenObserver(context);
        observer.setListeners(listeners);
        broadcast(context, Intent.ACTION_SCREEN_ON);
        // Before register, broadcasts reach no one.
        assertEquals("", heard.toString());

        observer.register();
        broadcast(context, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT,
                Intent.ACTION_BATTERY_LOW);
        // Low battery gives no callback, so only the three screen actions are logged, in the order
        // they were sent.
        assertEquals("on off unlock ", heard.toString());

        observer.unregister();
        broadcast(context, Intent.ACTION_SCREEN_OFF);
        // After unregister, the screen-off broadcast adds nothing to the log.
        assertEquals("on off unlock ", heard.toString());
    }
}
