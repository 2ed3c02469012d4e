/*
 * Callback given the url and list position of a video that finished or failed.
 */
package com.jd.lib.jshopcustom.video;

public interface IJShopNextVideoPlayListener {
    void playNext(String currentUrl, int position);
}
