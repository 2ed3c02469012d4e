/*
 * Watches the title image load and, only when it fails, puts the local title drawable behind the
 * image view.
 */
package com.jd.lib.jshopcustom.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.jd.lib.jshopcustom.R;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

/**
 * 标题图片加载失败时改用本地默认图
 */
class DynaTitleImageListener implements JDImageLoadingListener {
	private final JshopDynaFragmentActivity activity;

	DynaTitleImageListener(JshopDynaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String url, View view, JDFailReason failReason) {
		// This sets the background and not the image content. The start, complete and cancel
		// callbacks do nothing.
		activity.titleImage.setBackgroundResource(R.drawable.jshop_dynamic_title);
	}

	@Override
	public void onLoadingStarted(String url, View view) {
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
	}
}
