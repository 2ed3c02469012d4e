package com.jd.lib.jshopcustom.event;

/**
 * Posted when the coupon page returns; EventBus hands it to the subscribers of JShopEvent too.
 */
public class CouponResultEvent extends JShopEvent {
}
