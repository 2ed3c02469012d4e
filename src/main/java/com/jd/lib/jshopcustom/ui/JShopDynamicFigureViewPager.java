/*
 * Shows banner images in a ViewPager and opens a banner's target on tap. init must be called
 * before pages are built or tapped: it sets the activity used for jumps and whether images are
 * stretched. initData stores the banner count and installs a BannerAdapter that builds one image
 * per page. It then runs the cursor callback, which can already read the new size. Each image gets
 * a BannerClickListener that hands its banner back to open.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.jshopcustom.entity.JShopBannerEntity;
import com.jd.lib.jshopcustom.util.JShopCommonUtil;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkMHelper;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.SerializableContainer;
import com.weltetia.jdsdk.utils.URLParamMap;

import java.util.ArrayList;

/**
 * The banner pager of JShopDynamicFigureView. With two pages or more it runs without end (item i
 * shows banner i % size), so the auto-play can always move on to the next item.
 */
public class JShopDynamicFigureViewPager extends ViewPager {
    /** Page count of the banner list. */
    public int size;
    public int bj;
    BaseActivity activity;
    /**
     * Read by the adapter as each page is built: true stretches images with FIT_XY, false uses
     * CENTER_CROP.
     */
    private boolean needScale;
    /**
     * Runs at the end of every initData, after size and the new adapter are set; when null,
     * nothing runs.
     */
    private Runnable cursorCallBack;

    public JShopDynamicFigureViewPager(Context context) {
        super(context);
    }

    public void init(BaseActivity activity, ViewGroup parent, boolean needScale) {
        this.activity = activity;
        this.needScale = needScale;
    }

    public void setCursorCallBack(Runnable r) {
        cursorCallBack = r;
    }

    /**
     * Each call replaces the adapter, so all pages are built again. An empty list gives size 0 and
     * a pager with no pages.
     */
    public void initData(ArrayList<JShopBannerEntity> data) {
        size = data.size();
        setAdapter(new BannerAdapter(this, data));
        if (cursorCallBack != null) {
            cursorCallBack.run();
        }
    }

    /** A banner with an id jumps by its type; one with only a url opens that web page. */
    final void open(JShopBannerEntity banner) {
        // An id takes priority over a url; with neither, the tap does nothing. The type becomes a
        // string by concatenation, e.g. type 3 becomes "3".
        if (!TextUtils.isEmpty(banner.id)) {
            JShopCommonUtil.startJump(activity, "", "", "", banner.type + "", banner.id, false);
        } else if (!TextUtils.isEmpty(banner.url)) {
            // The url goes into the parameter map under "to", and urlAction names that same key.
            URLParamMap paramMap = new URLParamMap();
            paramMap.put("to", banner.url);
            SerializableContainer container = new SerializableContainer();
            container.setMap(paramMap);
            Bundle bundle = new Bundle();
            bundle.putSerializable("urlParamMap", container);
            bundle.putString("urlAction", "to");
            DeepLinkMHelper.startWebActivity(activity, bundle);
        }
    }

    static class BannerAdapter extends PagerAdapter {
        private final JShopDynamicFigureViewPager pager;
        private final ArrayList<JShopBannerEntity> data;

        BannerAdapter(JShopDynamicFigureViewPager pager, ArrayList<JShopBannerEntity> data) {
            this.pager = pager;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Example: one banner gives a count of 1, so there is nothing to swipe to; three
            // banners give Integer.MAX_VALUE items.
            return data.size() > 1 ? Integer.MAX_VALUE : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: position 7 with 3 banners shows banner 1. With a single banner, only
            // position 0 exists.
            JShopBannerEntity banner = data.get(position % data.size());
            // A new image view is made for every page and returned as the page key, which is the
            // identity isViewFromObject compares.
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.setScaleType(pager.needScale ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new BannerClickListener(pager, banner));
            JDImageUtils.displayImage(JShopCommonUtil.getImageUrl(banner.imageUrl), image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact view instantiateItem returned, so pages the pager drops are
            // detached and only those near the current one stay in the container.
            container.removeView((View) object);
        }
    }

    static class BannerClickListener implements OnClickListener {
        private final JShopDynamicFigureViewPager pager;
        private final JShopBannerEntity banner;

        BannerClickListener(JShopDynamicFigureViewPager pager, JShopBannerEntity banner) {
            this.pager = pager;
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            pager.open(banner);
        }
    }
}
