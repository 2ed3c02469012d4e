package com.jd.lib.jshopcustom.entity;

/**
 * Posted by the good-shop page: "good_shop_icon_show" / "good_shop_icon_hide".
 */
public class JShopGoodShopEvent {
    public final String type;

    public JShopGoodShopEvent(String type) {
        this.type = type;
    }
}
