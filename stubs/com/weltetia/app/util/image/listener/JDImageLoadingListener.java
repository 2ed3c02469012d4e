/* Stand-in for the host's image loading listener
 * (com.weltetia.app.util.image.listener.JDImageLoadingListener); JDImageUtils reports to it. */
package com.weltetia.app.util.image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.weltetia.app.util.image.assist.JDFailReason;

public interface JDImageLoadingListener {
    void onLoadingStarted(String url, View view);

    void onLoadingFailed(String url, View view, JDFailReason failReason);

    /** bitmap: the decoded image, valid only during the call. */
    void onLoadingComplete(String url, View view, Bitmap bitmap);

    void onLoadingCancelled(String url, View view);
}
