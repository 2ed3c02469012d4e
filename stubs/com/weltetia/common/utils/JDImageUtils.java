/* Stand-in for the host's image loader (com.weltetia.common.utils.JDImageUtils): gives the URL to a
 * SimpleDraweeView through Fresco and reports the loading to the listener. Any other ImageView cannot
 * show a URL here: the listener hears that it failed. */
package com.weltetia.common.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

public class JDImageUtils {
    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, null, true, null, null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options) {
        displayImage(url, view, options, true, null, null);
    }

    /** progressListener: the host's download progress listener, not reported here. */
    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options,
                                    JDImageLoadingListener listener, Object progressListener) {
        displayImage(url, view, options, true, listener, progressListener);
    }

    /** animate: play an animated image. progressListener: not reported here. */
    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options, boolean animate,
                                    JDImageLoadingListener listener, Object progressListener) {
        if (!(view instanceof SimpleDraweeView)) {
            if (listener != null) {
                listener.onLoadingFailed(url, view, new JDFailReason(
                        new IllegalArgumentException("not a SimpleDraweeView")));
            }
            return;
        }
        SimpleDraweeView drawee = (SimpleDraweeView) view;
        if (options != null && options.placeholder != 0) {
            drawee.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFFF2F2F2));
        }
        drawee.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url == null ? null : Uri.parse(url))
                .setAutoPlayAnimations(animate)
                .setOldController(drawee.getController())
                .setControllerListener(listener == null ? null : new LoadingReporter(url, view, listener))
                .build());
    }

    static class LoadingReporter extends BaseControllerListener<ImageInfo> {
        private final String url;
        private final ImageView view;
        private final JDImageLoadingListener listener;

        LoadingReporter(String url, ImageView view, JDImageLoadingListener listener) {
            this.url = url;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            listener.onLoadingStarted(url, view);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            listener.onLoadingComplete(url, view, null);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            listener.onLoadingFailed(url, view, new JDFailReason(throwable));
        }
    }
}
