package com.jd.lib.jshopcustom.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息9999：按消息中心的样式和条数显示"更多"上的红点
 */
class DynaMessageHandler extends Handler {
	private final JshopDynaFragmentActivity activity;

	DynaMessageHandler(JshopDynaFragmentActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 9999) {
			return;
		}
		int style = msg.getData().getInt("style");
		int num = msg.getData().getInt("num");
		// 1: a plain red dot. The number styles (0: up to 9, 4: up to 99, 2: none or more than 99)
		// show the point while there is a number: it has no room for the digits.
		JshopDynaFragmentActivity.showRedPoint(activity, style == 1 || num > 0);
	}
}
