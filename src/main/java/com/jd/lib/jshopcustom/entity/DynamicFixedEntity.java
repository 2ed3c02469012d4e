package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONObject;

/**
 * One of the two fixed images under the feed banner; it leads where a banner page does.
 */
public class DynamicFixedEntity extends JShopBannerEntity {
    public DynamicFixedEntity(JDJSONObject json) {
        super(json);
    }
}
