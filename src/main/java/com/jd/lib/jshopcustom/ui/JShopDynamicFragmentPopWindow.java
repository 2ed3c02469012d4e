/*
 * Builds a one-item dark popup menu from a padded text view. Tapping the item closes the popup and
 * opens the praised-posts screen from the activity given at construction.
 */
package com.jd.lib.jshopcustom.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.lib.jshopcustom.activity.JShopPraiseDynamicActivity;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * 动态频道"更多"弹窗：一项"赞过的动态"，打开本插件的赞过的动态页。点击外部关闭。
 */
public class JShopDynamicFragmentPopWindow extends PopupWindow implements View.OnClickListener {
	private final Activity activity;

	public JShopDynamicFragmentPopWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		TextView praise = new TextView(activity);
		praise.setText("赞过的动态");
		praise.setTextSize(14);
		praise.setTextColor(0xFFFFFFFF);
		praise.setBackgroundColor(0xEE333333);
		int padding = DPIUtil.dip2px(12);
		praise.setPadding(padding, padding, padding, padding);
		praise.setOnClickListener(this);
		setContentView(praise);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background, together with outside-touchable and focusable, lets a tap
		// outside the text or the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the popup before the new screen comes up over it.
		dismiss();
		activity.startActivity(new Intent(activity, JShopPraiseDynamicActivity.class));
	}
}
