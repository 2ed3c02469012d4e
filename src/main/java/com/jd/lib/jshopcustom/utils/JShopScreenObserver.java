/*
 * Turns the system's screen-on, screen-off and unlock broadcasts into callbacks on
 * ScreenStateListener objects. The constructor builds one inner receiver, register subscribes it
 * to those three actions through the held Context, and unregister removes it again. Each broadcast
 * goes first to the single listener field and then, in list order, to every non-null entry of the
 * listeners list.
 */
package com.jd.lib.jshopcustom.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * 屏幕状态监听器
 * 分发亮屏、灭屏、解锁回调
 */
public final class JShopScreenObserver {
    private Context context;
    private ScreenStateListener listener;
    private ArrayList<ScreenStateListener> listeners;
    private ScreenBroadcastReceiver receiver;

    public JShopScreenObserver(Context context) {
        this.context = context;
        receiver = new ScreenBroadcastReceiver();
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it are seen on the next
     * broadcast; passing null turns off list dispatch because onReceive checks for null first.
     */
    public final void setListeners(ArrayList<ScreenStateListener> listeners) {
        this.listeners = listeners;
    }

    public final void register() {
        // With a null Context nothing is registered, and the receiver will receive no broadcasts.
        if (this.context != null) {
            IntentFilter filter = new IntentFilter();
            // 亮屏、灭屏、解锁广播
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            //注册
            this.context.registerReceiver(receiver, filter);
        }
    }

    //解注册
    public final void unregister() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this only after register and once per registration.
        if (this.context != null && receiver != null) {
            this.context.unregisterReceiver(receiver);
        }
    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any action other than the three handled here is ignored, and null entries in the
            // list are skipped without ending the loop.
            if (Intent.ACTION_SCREEN_ON.equals(action)) { //亮屏
                if(null != listener) {
                    listener.onScreenOn();
                }
                if(null != listeners && listeners.size() > 0) {
                    for (ScreenStateListener screenListener : listeners) {
                        if(null != screenListener) {
                            screenListener.onScreenOn();
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //灭屏
                if(null != listener) {
                    listener.onScreenOff();
                }
                if(null != listeners && listeners.size() > 0) {
                    for (ScreenStateListener screenListener : listeners) {
                        if(null != screenListener) {
                            screenListener.onScreenOff();
                        }
                    }
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                if(null != listener) {
                    listener.onUserPresent();
                }
                if(null != listeners && listeners.size() > 0) {
                    for (ScreenStateListener screenListener : listeners) {
                        if(null != screenListener) {
                            screenListener.onUserPresent();
                        }
                    }
                }
            }
        }
    }
}
