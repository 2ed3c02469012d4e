package com.jd.lib.jshopcustom.video;

/**
 * Told by the shop list's adapter when it starts (true) or pauses (false) a shop's video.
 */
public interface VideoPlayListener {
    void onVideoPlayListener(boolean isPlay);
}
