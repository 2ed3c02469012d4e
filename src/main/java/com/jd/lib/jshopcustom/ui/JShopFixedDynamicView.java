/*
 * Shows two images side by side, taken from the first two entries of a list and each sized to half
 * the screen width less gaps. Tapping an image sends a click event, then opens either a shop jump
 * built from the entry's type and id, or a web page built from its url. setData stores each entry
 * as its image's tag and only then attaches click listeners, which read the entry back from that
 * tag. With fewer than two entries the whole view is hidden.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.util.JShopCommonUtil;
import com.jd.lib.jshopcustom.entity.DynamicFixedEntity;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.SerializableContainer;
import com.weltetia.jdsdk.utils.URLParamMap;

import java.util.ArrayList;

public class JShopFixedDynamicView extends LinearLayout {
    private SimpleDraweeView mDynamicView1;
    private SimpleDraweeView mDynamicView2;
    private Context mContext;
    private String mParams;
    public JShopFixedDynamicView(Context context) {
        super(context);
        initView(context);
    }


    public JShopFixedDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent; it is added to this layout at the end of the method with
        // match-parent width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.jshop_fixed_dyanmic_layout, null);
        mDynamicView1 = view.findViewById(R.id.jshop_fixed_dynamic_one);
        mDynamicView2 = view.findViewById(R.id.jshop_fixed_dynamic_two);

        // Three 10dp gaps are taken from the screen width and the rest is split in two; e.g. a
        // 1080px screen at density 3 gives (1080 - 90) / 2 = 495px per image.
        int widthPx = (DPIUtil.getWidth() - DPIUtil.dip2px(10) * 3) / 2;
        // Keeps a 345:279 width-to-height ratio, so 495px wide gives 495 * 279 / 345 = 400px high
        // after integer division.
        int heightPx = widthPx  * 279 / 345;
        // The cast requires the layout to give the images LinearLayout params; the same params
        // object is changed in place for both images.
        LayoutParams imageLayoutParams = (LayoutParams) mDynamicView1.getLayoutParams();
        imageLayoutParams.width = widthPx;
        imageLayoutParams.height = heightPx;
        imageLayoutParams = (LayoutParams) mDynamicView2.getLayoutParams();
        imageLayoutParams.width = widthPx;
        imageLayoutParams.height = heightPx;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initClickListener() {
        mDynamicView1.setOnClickListener(new MyFixedViewListener(0));
        mDynamicView2.setOnClickListener(new MyFixedViewListener(1));
    }

    /**
     * Entries past the second are ignored. A null list or one with fewer than two entries hides
     * the view, and the old tags and listeners stay as they were.
     */
    public void setData(ArrayList<DynamicFixedEntity> fixedDynamicList, String params) {
        mParams = params;
        if (fixedDynamicList != null && fixedDynamicList.size() >= 2) {
            setVisibility(View.VISIBLE);
            // Tags are set before the listeners exist, since every click reads its entry back from
            // the tapped view's tag.
            mDynamicView1.setTag(fixedDynamicList.get(0));
            mDynamicView2.setTag(fixedDynamicList.get(1));
            loadPic(JShopCommonUtil.getImageUrl(fixedDynamicList.get(0).imageUrl), mDynamicView1);
            loadPic(JShopCommonUtil.getImageUrl(fixedDynamicList.get(1).imageUrl), mDynamicView2);
            // Each call installs new listeners that replace any earlier ones.
            initClickListener();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void loadPic(String url, final SimpleDraweeView showView) {

        // Loads the url into the given view; only the completion callback changes anything.
        JDImageUtils.displayImage(url, showView, null, new JDImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onLoadingFailed(String s, View view, JDFailReason failReason) {
                post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the bitmap has loaded, the view's background is replaced with the
                        // common none drawable; post runs this on the view's message queue.
                        showView.setBackgroundResource(com.weltetia.common.R.drawable.none);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, null);

    }

    /**
     * Position 0 or 1 marks which image was tapped and becomes the prefix of the event value.
     */
    private class MyFixedViewListener implements View.OnClickListener {
        int mPosition = 0;
        public MyFixedViewListener(int position) {
            mPosition = position;
        }
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if(tag != null) {
                DynamicFixedEntity fixedEntity = (DynamicFixedEntity) v.getTag();
                // The event value is the position and the entry id joined by an underscore, e.g.
                // "1_abc" for the second image with id abc.
                JDMtaUtils.sendCommonData(mContext, "ShopDynamicState_banner2", mPosition + "_" + fixedEntity.id, "", mContext, "", "", "", "ShopDynamicState_Main", "");
                // A non-empty id takes priority; the url is used only when the id is empty.
                if (!TextUtils.isEmpty(fixedEntity.id)) {
                    JShopCommonUtil.startJump(mContext, "", "", "", fixedEntity.type + "", fixedEntity.id + "", false);
                } else {
                    // mContext must be a BaseActivity here or the cast throws; nothing is opened
                    // when the url is empty.
                    BaseActivity baseActivity = (BaseActivity)mContext;
                    String url = fixedEntity.url;
                    if (baseActivity != null && !TextUtils.isEmpty(url)) {
                        // The url goes into the param map under "to", and the page opens through
                        // "webactivity" with the right button and sharing turned off.
                        URLParamMap paramMap = new URLParamMap();
                        paramMap.put("to", url);
                        Intent intent = new Intent();
                        SerializableContainer container = new SerializableContainer();
                        container.setMap(paramMap);
                        intent.putExtra("urlParamMap", container);
                        intent.putExtra("urlAction", "to");
                        intent.putExtra("isUseRightButton", false);
                        intent.putExtra("isNeedShare", false);
                        DeepLinkCommonHelper.startActivityDirect(baseActivity, "webactivity", intent.getExtras());
                    }
                }
            }
        }
    }

}
