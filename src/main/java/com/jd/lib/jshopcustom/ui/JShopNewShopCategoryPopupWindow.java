/*
 * Popup that lists shop categories in a grid sized for three per row and marks one of them as
 * selected. All content is built once in the constructor; a null or empty list leaves the popup
 * with no content view. Any touch that reaches the root view closes it. setSelectItem passes a
 * later change of selection on to the grid adapter.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.adapter.JShopCategoryGridAdapter;
import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.utils.JShopCategoryListener;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

public class JShopNewShopCategoryPopupWindow extends PopupWindow {

    private JShopGoodShopActivity mActivity;
    private static final int TAB_CATEGORY_HEIGHT = 28;
    private ArrayList<JShopNewShopBean.JShopNewShopCategory> mList;
    private int mSelectItem = 0;
    private JShopCategoryGridAdapter mAdapter = null;

    /**
     * The context must be a JShopGoodShopActivity or the cast throws; the list and selection are
     * stored before initView reads them.
     */
    public JShopNewShopCategoryPopupWindow(Context context, ArrayList<JShopNewShopBean.JShopNewShopCategory> list, int selectItem, JShopCategoryListener listener) {
        mList = list;
        mSelectItem = selectItem;
        mActivity = (JShopGoodShopActivity)context;
    	initView(listener);
    }
    
    /**
     * Before the adapter exists, only the stored index changes.
     */
    public void setSelectItem(int selectItem){
    	mSelectItem = selectItem;
        if(mAdapter != null){
            mAdapter.setSelectedItem(selectItem);
        }
    }

    private void initView(JShopCategoryListener listener) {
        if(mList != null && mList.size() > 0) {
            View view = ImageView.inflate(mActivity, R.layout.jshop_tab_category_view, null);
            // popup window 高度
            GridView gridView = view.findViewById(R.id.tab_category_grid);
            int categoryCount = mList.size();
            int row = 0;
            // row is categoryCount / 3 rounded up, so 7 categories give 3 rows.
            if((categoryCount % 3) == 0) {
                row = categoryCount / 3;
            } else {
                row = (categoryCount / 3) + 1;
            }
            // Each row takes 28dp and each of the row + 1 gaps takes 15dp; at density 3, three
            // rows give 84 * 3 + 4 * 45 = 432px.
            int height = (DPIUtil.dip2px(TAB_CATEGORY_HEIGHT) * row) + ((row + 1) * DPIUtil.dip2px(15));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            gridView.setLayoutParams(layoutParams);

            if (mAdapter == null) {

                mAdapter = new JShopCategoryGridAdapter(mActivity, mList, mSelectItem, listener);
                gridView.setAdapter(mAdapter);
            }

            // Returning false leaves the touch unconsumed after starting the dismiss.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (JShopNewShopCategoryPopupWindow.this!=null){
                        JShopNewShopCategoryPopupWindow.this.dismiss();
                    }
                    return false;
                }
            });

            int screenHeight = DPIUtil.getHeight();
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

            // Full screen height is the default; showAsDropDown shrinks it on Android 7.0 and
            // later.
            this.setHeight(screenHeight);

            this.setContentView(view);
            this.setOutsideTouchable(true);
            this.setFocusable(true);

            // 0xFFFFFF has zero alpha, so this background is fully transparent.
            this.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        //7.0以上使用
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //# 测量view在屏幕中的位置
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Limits the popup to the space below the anchor's visible bottom; e.g. a 2000px
            // screen with the anchor ending at 300px gives 1700px.
            setHeight(screenHeight - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
