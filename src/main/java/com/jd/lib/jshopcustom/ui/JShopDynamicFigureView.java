/*
 * Shows a banner carousel: a FrameLayout holding a JShopDynamicFigureViewPager and a bottom row of
 * dot indicators. init builds the pager and registers a callback that builds the dots and starts
 * auto-advance; setData passes the entries to the pager. Auto-advance stamps countTimeFor5s and
 * posts a delayed message carrying that stamp; the handler moves on only when the stamp still
 * matches, so each new schedule cancels the older ones. Page changes move the lit dot and
 * reschedule; detaching removes the pending message and attaching schedules one again.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopBannerEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 店铺焦点图
 *
 */
public class JShopDynamicFigureView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "JShopDynamicFigureView";
    private final static int VIEW_CHANGE_INTERVAL = 5 * 1000/*ms*/;
    /***广告viewpager**/
    JShopDynamicFigureViewPager mViewPager;
    /**广告点容器**/
    private LinearLayout cursorContent;
    private int bannerHeight;
    private int cursorHeight = DPIUtil.dip2px(1f);//高度
    private int cursorDivider = cursorHeight;//游标间的距离
    private int oldCursorPosition;
    /**
     * Timestamp of the most recently scheduled advance; -1 until the first one.
     */
    long countTimeFor5s = -1;
    /**
     * The what code of the latest scheduled message, used by desdroy and onAttachedToWindow to
     * find it.
     */
    private int mCurrentItem = 0;
    private Handler noticeHandler = new Handler(){
        public void handleMessage(Message msg) {
            // A carousel with one page or fewer never auto-advances.
            if(mViewPager == null || mViewPager.size<=1)return;
            long token = 0;
            try {
                token = (Long) msg.obj;
            } catch (Exception e) {
                return;
            }
            // Example: schedules at t=1000 and t=3000 leave countTimeFor5s at 3000; the first
            // message fires at 6000 with token 1000 and is dropped, and the second fires at 8000
            // and moves to the item stored in what plus one.
            if(countTimeFor5s - token==0)  {
                mViewPager.setCurrentItem(msg.what + 1);
            }
        };
    };

    public JShopDynamicFigureView(Context context) {
        super(context);
        // Both constructors cast the context to BaseActivity, so inflating this view in any other
        // context throws ClassCastException.
        init((BaseActivity) context,DPIUtil.dip2px(120f),true);
    }

    public JShopDynamicFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((BaseActivity) context,DPIUtil.dip2px(120f),true);
    }

    public void setBj(int bj){
    	mViewPager.bj = bj;
    	this.bannerHeight = bj;
    }

    public void init(final BaseActivity context, int high,boolean needScale) {
        // The pager and dot container are each created once, but mViewPager.init runs on every
        // init call.
        if (mViewPager == null) {
            mViewPager = new JShopDynamicFigureViewPager(context);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT,
    				DPIUtil.getWidth() * 300 / 750);
            lp1.setMargins(0, 0, 0, 0);
            mViewPager.setPadding(0, 0, 0, 0);
            mViewPager.setLayoutParams(lp1);
            mViewPager.setOnPageChangeListener(this);
            // When the pager runs this callback, the dots are rebuilt for its current size and the
            // first advance is scheduled.
            mViewPager.setCursorCallBack(new Runnable() {
				public void run() {
					createCursor(context,mViewPager.size);
					autoChangeViewPagerPosition();
				}
			});
			addView(mViewPager);
        }

		if (cursorContent == null) {
			cursorContent = new LinearLayout(getContext());
			// The container is set up here, but it is only added to the frame once createCursor
			// has at least two pages to show.
			LayoutParams lp2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			cursorContent.setPadding(0, 0, 0, DPIUtil.dip2px(5f));
			cursorContent.setOrientation(LinearLayout.HORIZONTAL);
			cursorContent.setLayoutParams(lp2);
		}
		mViewPager.init(context,this, needScale);
    }

    /**
     * 描述 : 设置数据
     */
    public void setData(ArrayList<JShopBannerEntity> datas) {
    	if(mViewPager!=null){
    		mViewPager.initData(datas);
    	}
    }

    /**
     * 描述：创建游标
     */
    public void createCursor(BaseActivity context, int size) {
    	if(Log.D)Log.d(TAG, " -->> createCursor size = "+size);
	    // Size 0 changes nothing, size 1 hides the dots, and two or more rebuild one gray dot per
	    // page, 7 dp apart, then light the current one.
	    if(size>0) {
	    	if(size<2){
	    		cursorContent.setVisibility(View.GONE);
	    	}else {
	    		cursorContent.setVisibility(View.VISIBLE);
	    		cursorContent.removeAllViews();
	    		for (int i=0;i<size;i++) {
	    			if(size<=1) {
	    				break;
	    			}
	    			View view=ImageUtil.inflate(context, R.layout.jshop_cursor_item, null);
	    			ImageView cursor = view.findViewById(R.id.cursor_item_image);
	
	    			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    			lp2.gravity = Gravity.CENTER;
	    			lp2.setMargins(0, 0, DPIUtil.dip2px(7f), 0);
	    			cursor.setLayoutParams(lp2);
	    			cursor.setScaleType(ImageView.ScaleType.CENTER);
	    			cursor.setImageResource(R.drawable.jshop_figure_view_point_gray);
	    			cursorContent.addView(view);
		    	}
		    	//重新绘制游标
		    	openLight(mViewPager.getCurrentItem());
		    	// The container is added to the frame only on the first rebuild; later rebuilds
		    	// reuse it in place.
		    	if(cursorContent.getParent()==null) {
		    		LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    		lp3.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		    		addView(cursorContent,lp3);
		    	}
	    	}
	    }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	/**
	 * Because the schedule is re-stamped, a manual swipe also restarts the 5-second wait.
	 */
	@Override
	public void onPageSelected(int position) {
		 //关闭前一个点
		 closeLight(oldCursorPosition);
		 //打开当前点
		 openLight(position);
		 //five s delay
		 autoChangeViewPagerPosition();
	}

	/**
	 * 自动播放viewpager或轮播数据
	 */
	final synchronized void autoChangeViewPagerPosition() {
		if (mViewPager == null || noticeHandler== null)return;
		countTimeFor5s = System.currentTimeMillis();
		noticeHandler.sendMessageDelayed(
				noticeHandler.obtainMessage(mCurrentItem=mViewPager.getCurrentItem(), countTimeFor5s),
				VIEW_CHANGE_INTERVAL);
	}

	/**
	 * 描述 : 释放资源
	 */
	public void desdroy(){
		// Only the message for mCurrentItem, the latest scheduled, is removed.
		if(noticeHandler != null &&
				noticeHandler.hasMessages(mCurrentItem)){
			noticeHandler.removeMessages(mCurrentItem);
		}
	}

    /***************************************************************************************
     * 闪烁点
     ***************************************************************************************/
    private void closeLight( int position) {
    	if(cursorContent!=null) {
    		ImageView cursor = (ImageView) cursorContent.getChildAt(position);
    		if (cursor != null) {
				cursor.setImageResource(R.drawable.jshop_figure_view_point_gray);
    		}
    	}
    }

    private void openLight( int position) {
    	if(cursorContent!=null) {
    		// Pager positions can exceed the page count, so they are wrapped: with 3 pages,
    		// position 7 lights dot 1. The wrapped index is kept so closeLight can use it
    		// directly.
    		ImageView cursor = (ImageView) cursorContent.getChildAt(position%mViewPager.size);
    		if (cursor != null) {
    			cursor.setImageResource(R.drawable.jshop_figure_view_point_light);
    		}
    	}
    	oldCursorPosition = position%mViewPager.size;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	Log.d(TAG, "  ===  onDetachedFromWindow  ===  ");
    	super.onDetachedFromWindow();
    	desdroy();
    }
    
    @Override
    protected void onAttachedToWindow() {
     	Log.d(TAG, "  ===  onAttachedToWindow  ===  ");
    	super.onAttachedToWindow();
    	// Schedules an advance on re-attach unless one for mCurrentItem is still pending.
    	if(noticeHandler != null &&
    			!noticeHandler.hasMessages(mCurrentItem)) {
    		autoChangeViewPagerPosition();
    	}
    }
}
