/*
 * A pager that shows one tappable image per Commercial entry and opens the entry's link in a web
 * page when tapped. Data arrives through initData, which posts its work through the activity. That
 * work records the page count in size, installs a fresh adapter and then runs the callback the
 * owning view registered. init must run before initData, because init sets the activity and the
 * touch parent. While a finger is down, touches keep the parent from intercepting the gesture.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.entity.Commercial;
import com.jd.lib.jshopcustom.util.ImageUrlHelper;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.R.drawable;
import com.weltetia.common.deeplinkhelper.DeepLinkMHelper;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.UseCacheHttpGroupUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.NetUtils;
import com.weltetia.jdsdk.utils.SerializableContainer;
import com.weltetia.jdsdk.utils.URLParamMap;

import java.util.ArrayList;

public class JShopNewShopFigureViewPager extends ViewPager implements View.OnTouchListener {
    private static final String TAG = "PhoneChargeFigureViewPager";
    private ViewGroup parent;
    private JShopFigureViewPagerAdapter adapter;
    /**
     * Negative padding of -2dp on each side draws each image slightly past its page bounds.
     */
    private int imagePadding = -DPIUtil.dip2px(2);
    private BaseActivity activity;

    /**
     * Page count of the last non-empty data set. The owning view reads it to wrap the rotation and
     * to size the dot row.
     */
    public int size;

    private UseCacheHttpGroupUtil util = new UseCacheHttpGroupUtil();

    Runnable cursorCallBackRunnable;

    public int bj;
    public JShopNewShopFigureViewPager(Context context) {
        super(context);
    }

    public JShopNewShopFigureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BaseActivity activity, ViewGroup mainLayout, boolean isColdStart) {
        util.setOnlyUseCache(isColdStart);
        this.parent = mainLayout;
        this.activity = activity;
        setOnTouchListener(this);
    }

    /**
     * While a gesture is in progress the parent is told not to intercept, so swipes reach the
     * pager. On up or cancel the parent may intercept again.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        // The listener returns true and so consumes the event, which is why onTouchEvent is called
        // here to keep swiping working.
        onTouchEvent(event);

        return true;
    }

    public void initData(final ArrayList<Commercial> data) {
        activity.post(new Runnable() {

            @Override
            public void run() {
                if (Log.D) {
                    Log.d("TAG", " -->> post run: begin");
                }
                // Null or empty data keeps the previous size and adapter, but the callback below
                // still runs, so the owner rebuilds its dots with the old count.
                if (data != null && data.size() > 0) {
                    size = data.size();
                    refreshAdapter(data);
                }
                if (cursorCallBackRunnable != null) {
                    cursorCallBackRunnable.run();
                }
            }
        });
    }

    protected void refreshAdapter(ArrayList<Commercial> data) {
        // A new adapter is built on every refresh, and setAdapter makes the pager recreate its
        // pages from it.
        adapter = getAdapter(data);
        setAdapter(adapter);
    }

    /**
     * Takes a list, so it overloads ViewPager's no-argument getAdapter rather than replacing it.
     * It also stores the new adapter in the field.
     */
    public JShopFigureViewPagerAdapter getAdapter(ArrayList<Commercial> data) {
        adapter = new JShopFigureViewPagerAdapter(data);
        return adapter;
    }

    public void setCursorCallBack(Runnable r) {
        this.cursorCallBackRunnable = r;
    }

    class JShopFigureViewPagerAdapter extends PagerAdapter {
        private ArrayList<Commercial> commercialsList;

        public JShopFigureViewPagerAdapter(ArrayList<Commercial> commercialsList) {
            this.commercialsList = commercialsList;
        }

        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the image view itself, as returned by instantiateItem.
            return view == object;
        }

        public int getCount() {
            return commercialsList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            final Commercial commercial = commercialsList.get(position);
            // A new image view is made for each page. It is both the page's view and the key
            // object handed back to the pager.
            ImageView imageview = new SimpleDraweeView(getContext());
            imageview.setLayoutParams(new ViewPager.LayoutParams());
            imageview.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    // Network availability is checked here and again in doStartActivity. A blank
                    // page (no Commercial) opens nothing.
                    if (commercial != null && NetUtils.isNetworkAvailable()) {
                        doStartActivity(commercial, position);
                    }
                }

            });
            // An entry with no image URL gets a plain background and no image load.
            if (commercial != null && !TextUtils.isEmpty(commercial.imageUrl)) {
                JDImageUtils.displayImage(ImageUrlHelper.formatImageUrl(commercial.imageUrl), imageview, new JDDisplayImageOptions().setPlaceholder(19));
            } else {
                imageview.setBackgroundResource(drawable.none);
            }
            container.addView(imageview);
            return imageview;
        }
    }

    final void doStartActivity(Commercial commercial, int position) {
        if (NetUtils.isNetworkAvailable()) {

            // The tracking value joins position and link with no separator: page 2 with link "a"
            // gives "2a".
            JDMtaUtils.sendCommonData(activity, "GoodShop_ActivityBanner", position + commercial.link, "", JShopGoodShopActivity.class.getSimpleName(), "","WebActivity","","Shop_ShopStreet","");

            URLParamMap urlParamMap = new URLParamMap();
            // The link is stored under "to", and urlAction below names that same key.
            urlParamMap.put("to", commercial.link);
            Intent intent = new Intent();
            SerializableContainer container = new SerializableContainer();
            container.setMap(urlParamMap);
            intent.putExtra("urlParamMap", container);
            intent.putExtra("urlAction", "to");
            intent.putExtra("isUseRightButton", false);
            // Only the extras bundle is passed on. The Intent serves only to collect the extras.
            DeepLinkMHelper.startWebActivity(activity, intent.getExtras());

        }
    }
}
