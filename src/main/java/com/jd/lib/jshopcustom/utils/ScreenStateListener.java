package com.jd.lib.jshopcustom.utils;

/**
 * Told by JShopScreenObserver when the screen turns on, turns off, or is unlocked.
 */
public interface ScreenStateListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();
}
