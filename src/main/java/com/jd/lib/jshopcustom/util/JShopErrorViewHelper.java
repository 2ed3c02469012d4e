/*
 * Clears the given container, inflates the shared tip layout into it, and keeps its image, three
 * text lines and button for the setters to fill. createErrorView returns that same container.
 */
package com.jd.lib.jshopcustom.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;

/**
 * 错误页/空页辅助器：把宿主的提示页（图片、三行文字、按钮）放进给定的容器，容器里原有的view被替换。
 */
public class JShopErrorViewHelper {
	private final LinearLayout container;
	private final ImageView image;
	private final TextView[] texts;
	private final Button button;

	public JShopErrorViewHelper(Context context, LinearLayout container) {
		this.container = container;
		// Clearing first keeps a second helper on the same container from stacking another tip
		// layout.
		container.removeAllViews();
		LayoutInflater.from(context).inflate(com.weltetia.common.R.layout.jd_tip_layout, container, true);
		image = container.findViewById(com.weltetia.common.R.id.jd_tip_image);
		texts = new TextView[]{container.findViewById(com.weltetia.common.R.id.jd_tip_tv1),
				container.findViewById(com.weltetia.common.R.id.jd_tip_tv2),
				container.findViewById(com.weltetia.common.R.id.jd_tip_tv3)};
		button = container.findViewById(com.weltetia.common.R.id.jd_tip_button);
	}

	/**
	 * The button shows only with a listener, reading "重新加载" until setButtonText changes it.
	 * Returns the container, which the caller shows.
	 */
	public View createErrorView(View.OnClickListener listener) {
		button.setOnClickListener(listener);
		// The text is reset on each call, so setButtonText must come after createErrorView for its
		// text to stay.
		button.setText(R.string.jshop_net_load);
		button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
		return container;
	}

	/**
	 * An empty text hides its line.
	 */
	public void setTexts(String... lines) {
		// Reads lines by index for all three text views, so callers pass at least three values,
		// using empty ones for lines to hide.
		for (int i = 0; i < texts.length; i++) {
			texts[i].setText(lines[i]);
			texts[i].setVisibility(TextUtils.isEmpty(lines[i]) ? View.GONE : View.VISIBLE);
		}
	}

	public void setImageResource(int resId) {
		image.setImageResource(resId);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}
}
