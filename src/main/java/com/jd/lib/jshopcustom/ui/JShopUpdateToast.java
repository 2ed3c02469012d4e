/*
 * Toast with a custom layout, shown centered horizontally 112dp below the top, whose text goes to
 * the layout's TextView in a monospace typeface.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.lib.jshopcustom.R;
import com.weltetia.jdsdk.utils.DPIUtil;

public class JShopUpdateToast extends Toast {
    public TextView tv;

    public JShopUpdateToast(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.jshop_update_tip_layout, null);
        setView(view);
        tv = view.findViewById(R.id.jshop_update_tip);
        // The 112dp offset is measured from the top, matching Gravity.TOP.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, DPIUtil.dip2px(112));
    }

    @Override
    public void setText(CharSequence s) {
        // Only the inflated TextView gets the text, and the monospace typeface is set again on
        // each call.
        if (tv != null) {
            tv.setTypeface(Typeface.MONOSPACE);
            tv.setText(s);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
