/*
 * Shows a banner carousel of image pages with a row of dots at the bottom, and advances one page
 * every five seconds. Data goes through setData to the pager, which later runs the callback set in
 * init. That callback builds one dot per page and starts the timer. Each timer step posts a
 * delayed message tagged with a fresh token, and the handler acts only if that token is still the
 * latest: it moves to the next page or wraps to the first. Every page change relights the dots and
 * schedules the next step, and detaching from the window removes the pending step.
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
import com.jd.lib.jshopcustom.entity.Commercial;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.R.drawable;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

public class JShopNewShopFigureView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "JShopNewShopFigureView";

    private LinearLayout cursorContent;
    JShopNewShopFigureViewPager pager;

    private int cursorHeight = DPIUtil.dip2px(1);
    private int cursorDivider = cursorHeight;

    private int oldCursorPosition;

    /**
     * 轮播页面切换的时间间隔
     */
    private static final int VIEW_CHANGE_INTERVAL = 5000;
    /**
     * Tag of the most recently scheduled step, and -1 until the first one. The handler ignores
     * messages that carry any other value, so rescheduling quietly cancels older steps.
     */
    long token = -1;
    /**
     * Page index at the last schedule. It is also the what of the pending message, which desdroy
     * uses to remove that message.
     */
    private int mCurrentItem = 0;

    private int bj;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With zero or one page there is nothing to rotate to, so the message is dropped.
            if (pager != null && pager.getChildCount() > 1) {
                long messageToken = 0;
                try {
                    // A missing or non-Long obj fails the cast or the unboxing, and the message is
                    // then dropped.
                    messageToken = (Long) msg.obj;
                } catch (Exception e) {
                    return;
                }
                // Only the latest step acts. A page change after this message was sent resets
                // token and makes this message stale.
                if (token - messageToken == 0) {
                    int next = msg.what;
                    // what holds the page shown when the step was scheduled. With size 3, what 0
                    // moves to 1, what 1 moves to 2 and what 2 wraps to 0. Changing the page fires
                    // onPageSelected, which schedules the next step and keeps the loop going.
                    if (next < pager.size - 1) {
                        pager.setCurrentItem(++next);
                    } else {
                        pager.setCurrentItem(0);
                    }
                }
            }
        }
    };


    public JShopNewShopFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hosting context must be a BaseActivity, or the cast throws. The pager gets a default
        // height of 120dp and cold-start mode.
        init((BaseActivity) context, DPIUtil.dip2px(120), true);

    }


    public JShopNewShopFigureView(Context context) {
        super(context);
        init((BaseActivity) context, DPIUtil.dip2px(120), true);
    }

    /**
     * Writes pager directly, so init must already have run; both constructors make sure it has.
     */
    public void setBj(int bj) {
        pager.bj = bj;
        this.bj = bj;
    }

    /**
     * The pager and the dot row are built only on the first call. Later calls only hand the
     * activity, this view as touch parent and the cold-start flag to the pager again.
     */
    public void init(BaseActivity activity, int height, boolean isColdStart) {
        if (pager == null) {
            pager = new JShopNewShopFigureViewPager(activity);
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            lay.setMargins(0, 0, 0, 0);
            pager.setPadding(0, 0, 0, 0);
            pager.setLayoutParams(lay);
            pager.setOnPageChangeListener(this);
            // Runs after the pager has taken new data, so pager.size already counts the new pages
            // when the dots are built and rotation starts.
            pager.setCursorCallBack(new Runnable() {
                @Override
                public void run() {
                    createCursor(pager.size);
                    autoChangeViewPagerPosition();
                }
            });
            addView(pager);
        }
        // 写游标指示器
        if (cursorContent == null) {
            // The dot row is not attached here. createCursor adds it once there are at least two
            // pages.
            cursorContent = new LinearLayout(getContext());
            LayoutParams cursorLay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cursorLay.setMargins(DPIUtil.dip2px(13), 0, 0, DPIUtil.dip2px(10));
            cursorLay.gravity = Gravity.BOTTOM;
            cursorContent.setPadding(0, 0, 0, 0);
            cursorContent.setOrientation(LinearLayout.HORIZONTAL);
            cursorContent.setLayoutParams(cursorLay);
        }
        pager.init(activity, this, isColdStart);
    }

    public void setData(ArrayList<Commercial> data) {
        if (pager != null)
            pager.initData(data);
    }

    /**
     * A count of zero or less changes nothing, and a single page hides the row. For two or more
     * pages, the old dots are cleared, one grey dot is added per page, and the current page's dot
     * is lit.
     */
    public void createCursor(int cursorSize) {
        if (Log.D) {
            Log.d(TAG, " -->> createCursor size = " + cursorSize);
        }
        if (cursorSize > 0) {
            if (cursorSize < 2) {
                cursorContent.setVisibility(View.GONE);
            } else {
                cursorContent.setVisibility(View.VISIBLE);
                cursorContent.removeAllViews();
                for (int i = 0; i < cursorSize; i++) {
                    View item = ImageUtil.inflate(R.layout.cursor_item, null);
                    ImageView image = item.findViewById(R.id.cursor_item_image);
                    LinearLayout.LayoutParams itemLay = new LinearLayout.LayoutParams(DPIUtil.dip2px(13), DPIUtil.dip2px(13));
                    itemLay.gravity = Gravity.CENTER;
                    itemLay.setMargins(0, 0, DPIUtil.dip2px(7), 0);
                    image.setLayoutParams(itemLay);
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    image.setImageResource(drawable.icon_gallery_point_grey);
                    cursorContent.addView(item);
                }
                openLight(pager.getCurrentItem());
                // The row is attached only once and reused on later calls. It is added with these
                // params, bottom and centered, in place of the ones set in init.
                if (cursorContent.getParent() == null) {
                    LayoutParams cursorLay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cursorLay.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    addView(cursorContent, cursorLay);
                }
            }
        }
    }


    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Greys the dot that was lit, lights the new one and restarts the five-second wait, so a
     * manual swipe also delays the next automatic step.
     */
    public void onPageSelected(int position) {
        closeLight(oldCursorPosition);
        openLight(position);
        autoChangeViewPagerPosition();
    }

    /**
     * Each call replaces token, so any step already pending goes stale and only this one can
     * advance the pager.
     */
    final synchronized void autoChangeViewPagerPosition() {
        if (pager != null) {
            token = System.currentTimeMillis();
            Message message = handler.obtainMessage();
            mCurrentItem = pager.getCurrentItem();
            message.what = mCurrentItem;
            message.obj = token;
            handler.sendMessageDelayed(message, VIEW_CHANGE_INTERVAL);
        }
    }


    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A position out of range returns no child and is ignored.
     */
    private void closeLight(int position) {
        if (cursorContent != null) {
            ImageView image = (ImageView) cursorContent.getChildAt(position);
            if (image != null) {
                image.setImageResource(drawable.icon_gallery_point_grey);
            }
        }
    }

    private void openLight(int position) {
        if (cursorContent != null) {
            ImageView image = (ImageView) cursorContent.getChildAt(position);
            if (image != null) {
                image.setImageResource(drawable.icon_gallery_point_white);
            }
        }
        // Recorded even when no dot exists, so the next page change greys this position.
        oldCursorPosition = position;
    }


    /**
     * 销毁
     */
    public void desdroy() {
        // Removes pending messages whose what equals the page index of the last schedule, which is
        // the step that autoChangeViewPagerPosition queued.
        if (handler != null && handler.hasMessages(mCurrentItem)) {
            handler.removeMessages(mCurrentItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the pending rotation step once the view leaves the window.
        desdroy();
    }

}
