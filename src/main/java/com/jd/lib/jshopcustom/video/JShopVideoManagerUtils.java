/*
 * Lazy process-wide singleton that weakly holds the one JShopPDVideoView last started, so starting
 * another can reset and release it first.
 */
package com.jd.lib.jshopcustom.video;

import java.lang.ref.WeakReference;

public class JShopVideoManagerUtils {
    
    private static JShopVideoManagerUtils sInstance;
    private WeakReference<JShopPDVideoView> mVideoViewRef;

    public static JShopVideoManagerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new JShopVideoManagerUtils();
        }
        return sInstance;
    }

    public void setCurrentVideoView(JShopPDVideoView view) {
        mVideoViewRef = new WeakReference<>(view);
    }

    public JShopPDVideoView getCurrentVideoView() {
        return mVideoViewRef == null ? null : mVideoViewRef.get();
    }

    /**
     * Resets the held view, which releases its player, then forgets it; nothing happens when no
     * view is held or it was collected.
     */
    public void releaseVideoPlayer() {
        JShopPDVideoView view = getCurrentVideoView();
        if (view != null) {
            view.reset();
            mVideoViewRef = null;
        }
    }

    /**
     * Also drops the singleton, so the next getInstance builds an empty one.
     */
    public void destroy() {
        releaseVideoPlayer();
        sInstance = null;
    }
}
