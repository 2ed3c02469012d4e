/*
 * Lays out every adapter item once, side by side, in a single LinearLayout inside a scroll view.
 * Each item gets a click listener that remembers its position and id. On a tap, that listener
 * forwards both to whatever item listener is set at that moment.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A strip that scrolls sideways and shows one view per adapter item; a tap on an item tells the
 * item click listener its position.
 */
public class JShopDynamicHorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    AdapterView.OnItemClickListener itemClickListener;

    public JShopDynamicHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Views are built fresh, with no recycling and no data observer, so a changed adapter
        // shows only after setAdapter is called again.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new ItemClickListener(this, i, adapter.getItemId(i)));
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    static class ItemClickListener implements OnClickListener {
        private final JShopDynamicHorizontalListView listView;
        private final int position;
        private final long id;

        ItemClickListener(JShopDynamicHorizontalListView listView, int position, long id) {
            this.listView = listView;
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so it may be set before or after setAdapter; the
            // parent argument passed on is always null.
            if (listView.itemClickListener != null) {
                listView.itemClickListener.onItemClick(null, v, position, id);
            }
        }
    }
}
