/*
 * Holds the title, content, image and url of a good-shop share object, each read from the key of
 * the same name in the JSON given to the constructor.
 */
package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONObject;

/**
 * 好店分享信息, from the answer's "shareInfo".
 */
public class JShopGoodShopShareInfo {
    public String title, content, image, url;

    public JShopGoodShopShareInfo(JDJSONObject object) {
        title = object.optString("title");
        content = object.optString("content");
        image = object.optString("image");
        url = object.optString("url");
    }
}
