/* Stand-in for the host's image loader (com.weltetia.common.utils.JDImageUtils): gives the URL to a
 * SimpleDraweeView through Fresco and reports the loading to the listener (on the main thread). Any
 * other ImageView, or no URL, shows nothing here: the listener hears that it failed. */
package com.weltetia.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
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
        boolean noUrl = url == null || url.isEmpty();
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView drawee = (SimpleDraweeView) view;
            if (options != null && options.placeholder != 0) {
                drawee.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFFF2F2F2));
            }
            drawee.setController(Fresco.newDraweeControllerBuilder().setUri(noUrl ? null : Uri.parse(url))
                    .setAutoPlayAnimations(animate).setOldController(drawee.getController()).build());
        }
        if (listener == null) {
            return;
        }
        if (noUrl || !(view instanceof SimpleDraweeView)) {
            listener.onLoadingFailed(url, view, new JDFailReason());
        } else {
            // the listener hears the pipeline itself, whether or not the view is on screen yet
            listener.onLoadingStarted(url, view);
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null)
                    .subscribe(new LoadingReporter(url, view, listener), UiThreadImmediateExecutorService.getInstance());
        }
    }

    static class LoadingReporter extends BaseBitmapDataSubscriber {
        private final String url;
        private final ImageView view;
        private final JDImageLoadingListener listener;

        LoadingReporter(String url, ImageView view, JDImageLoadingListener listener) {
            this.url = url;
            this.view = view;
            this.listener = listener;
        }

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            listener.onLoadingComplete(url, view, bitmap);
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            listener.onLoadingFailed(url, view, new JDFailReason());
        }
    }
}
