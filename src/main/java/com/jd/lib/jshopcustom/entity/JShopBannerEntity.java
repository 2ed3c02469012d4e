package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONObject;

/**
 * One page of the feed header's banner: its image and where a tap leads (jump type and id, or a
 * web url).
 */
public class JShopBannerEntity {
    public String imageUrl;
    public String id;
    public int type;
    public String url;

    public JShopBannerEntity(JDJSONObject json) {
        imageUrl = json.optString("imageUrl");
        id = json.optString("id");
        type = json.optInt("type");
        url = json.optString("url");
    }
}
