package com.jd.lib.jshopcustom.entity;

/**
 * 广告位: one banner page, its image and the web page it opens.
 */
public class Commercial {
    public String imageUrl, link;
}
