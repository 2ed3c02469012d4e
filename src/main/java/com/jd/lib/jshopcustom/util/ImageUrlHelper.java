package com.jd.lib.jshopcustom.util;

import android.text.TextUtils;

import com.weltetia.jdsdk.config.Configuration;

/**
 * Turns the image paths the server sends into loadable URLs.
 */
public class ImageUrlHelper {
    /**
     * A full http(s) URL or an empty one is kept; a bare path is served by the shop server,
     * e.g. "img/a.jpg" becomes "http://HOST/img/a.jpg".
     */
    public static String formatImageUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return "http://" + Configuration.getJshopHost() + (url.startsWith("/") ? "" : "/") + url;
    }
}
