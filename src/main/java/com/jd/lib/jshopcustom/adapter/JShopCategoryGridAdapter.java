/*
 * Renders the categories as fixed-height text cells and keeps the selected position. A tap moves
 * the selection, redraws every cell and then hands the position to the listener. The adapter
 * itself is the click listener of every cell, and each cell finds its position through its view
 * tag.
 */
package com.jd.lib.jshopcustom.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.jd.lib.jshopcustom.utils.JShopCategoryListener;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * The categories of the category popup, one 28dp cell each, the selected one marked. A click marks
 * the cell and tells the listener.
 */
public class JShopCategoryGridAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final ArrayList<JShopNewShopBean.JShopNewShopCategory> list;
    private final JShopCategoryListener listener;
    /**
     * An index into list; a value outside the list marks no cell.
     */
    private int selectedItem;

    public JShopCategoryGridAdapter(Context context, ArrayList<JShopNewShopBean.JShopNewShopCategory> list,
                                    int selectedItem, JShopCategoryListener listener) {
        this.context = context;
        this.list = list;
        this.selectedItem = selectedItem;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged redraws all cells, so only the new position shows as selected.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must not be null; an empty list shows no cells.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) convertView;
        // A new cell gets its size, style and listener once; a reused cell keeps them, and only
        // its contents are refreshed below.
        if (item == null) {
            item = new TextView(context);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(28)));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(13);
            item.setOnClickListener(this);
        }
        boolean selected = position == selectedItem;
        // The position is stored on every bind, because a recycled cell may now show another
        // category.
        item.setTag(position);
        item.setText(list.get(position).name);
        // Text color and background both switch on the same selected flag, so the two always
        // agree.
        item.setTextColor(selected ? 0xFFF23030 : 0xFF232326);
        item.setBackgroundResource(selected ? R.drawable.jshop_category_item_bg_selected : R.drawable.jshop_category_item_bg);
        return item;
    }

    @Override
    public void onClick(View v) {
        // The selection is updated before the listener runs, so the grid already shows the choice
        // when, for example, JShopGoodShopActivity.onCategoryClick closes the popup and moves the
        // pager.
        int position = (Integer) v.getTag();
        setSelectedItem(position);
        listener.onCategoryClick(position);
    }
}
