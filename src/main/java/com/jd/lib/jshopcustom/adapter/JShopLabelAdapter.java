/*
 * Shows each label's tabName in a centered, padded TextView on a rounded background. A recycled
 * view is reused only when it is a TextView.
 */
package com.jd.lib.jshopcustom.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * The labels of a feed header's label strip, one rounded name tag each.
 */
public class JShopLabelAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Must not be null; getCount reads its size.
     */
    private final ArrayList<JShopLabelEntity> labels;

    public JShopLabelAdapter(Context context, ArrayList<JShopLabelEntity> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other recycled view is dropped and a fresh TextView is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DPIUtil.dip2px(10);
        // The vertical padding is half the horizontal, by integer division: a side padding of 25px
        // gives 12px at top and bottom.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        // Style and text are set again on every bind, so a reused view never keeps an old label.
        view.setBackgroundResource(R.drawable.jshop_label_bg);
        view.setText(labels.get(position).tabName);
        return view;
    }
}
