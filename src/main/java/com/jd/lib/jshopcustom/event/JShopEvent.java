package com.jd.lib.jshopcustom.event;

/**
 * An event of the shop feeds, delivered through EventBus to the fragments' onEvent:
 * type 1000 carries the Intent the coupon page returned, type 1001 the class name of the screen
 * to reload after sign-in.
 */
public class JShopEvent {
    public int type;
    public Object data;
}
