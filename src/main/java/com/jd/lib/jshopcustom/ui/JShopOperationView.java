/*
 * Builds the header for a dynamic tab from up to three lists: a banner carousel, a two-image fixed
 * block shown only at position 0, and a horizontal label strip. The label adapter and its click
 * action are also applied to a horizontal list view passed in from outside, so both strips show
 * the same labels and report clicks the same way. A label click calls the action with the label,
 * the tab name and its index. When the activity is a JShopPraiseDynamicActivity, or no list has
 * enough content, an empty View is added instead.
 */
package com.jd.lib.jshopcustom.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.adapter.JShopLabelAdapter;
import com.jd.lib.jshopcustom.activity.JShopCustomBaseActivity;
import com.jd.lib.jshopcustom.activity.JShopPraiseDynamicActivity;
import com.jd.lib.jshopcustom.util.JShopCommonUtil;
import com.jd.lib.jshopcustom.entity.DynamicFixedEntity;
import com.jd.lib.jshopcustom.entity.JShopBannerEntity;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

import rx.functions.Action3;

public class JShopOperationView extends LinearLayout {

    private JShopCustomBaseActivity mActivity;
    private ArrayList<JShopBannerEntity> mBannerList;
    ArrayList<JShopLabelEntity> mLabelList;
    private ArrayList<DynamicFixedEntity> mFixedDynamicList;
    private int mPosition = -1;
    private String mParams;
    String mTabName;
    /**
     * All inputs are stored in fields before initView runs, since it reads only the fields.
     */
    public JShopOperationView(JShopCustomBaseActivity activity, ArrayList<JShopBannerEntity> bannerList, ArrayList<JShopLabelEntity> labelList, ArrayList<DynamicFixedEntity> fixedDynamicList, int position, String params, String tabName , JShopDynamicHorizontalListView horizontalListView, final Action3<JShopLabelEntity, String, Integer> action) {
        super(activity);
        mActivity = activity;
        mBannerList = bannerList;
        mLabelList = labelList;
        mFixedDynamicList = fixedDynamicList;
        mPosition = position;
        mParams = params;
        mTabName = tabName;
        initView(horizontalListView, action);
    }

    private void initView(JShopDynamicHorizontalListView horizontalListView, final Action3<JShopLabelEntity, String, Integer> action) {
        if (mActivity instanceof JShopPraiseDynamicActivity) {
            addView(new View(mActivity));
        } else {
            // The header is built if banners exist, labels exist, or the fixed list has at least
            // two entries, which is the same threshold JShopFixedDynamicView uses.
            if ((mBannerList != null && mBannerList.size() > 0) || (mLabelList != null && mLabelList.size() > 0) || (mFixedDynamicList != null && mFixedDynamicList.size() >= 2)) {
                View view = ImageUtil.inflate(mActivity, R.layout.jshop_dynamic_carousel_figure, null);
                JShopDynamicFigureView jShopDynamicFigureView = view.findViewById(R.id.carousel_banner);
                // The banner height is 300/750 of the screen width; e.g. 1080px wide gives 432px.
                jShopDynamicFigureView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DPIUtil.getWidth() * 300 / 750));
                if (mBannerList != null && mBannerList.size() > 0) {
                    jShopDynamicFigureView.setVisibility(View.VISIBLE);
                    jShopDynamicFigureView.setData(mBannerList);
                } else {
                    jShopDynamicFigureView.setVisibility(View.GONE);
                }

                final JShopFixedDynamicView fixedDynamicView = view.findViewById(R.id.fixed_dynamic_view);

                // The fixed block appears only for position 0, even when the list is long enough.
                if (mPosition == 0 && mFixedDynamicList != null && mFixedDynamicList.size() >= 2) {
                    fixedDynamicView.setVisibility(View.VISIBLE);
                    fixedDynamicView.setData(mFixedDynamicList, mParams);
                } else {
                    fixedDynamicView.setVisibility(View.GONE);
                }

                JShopDynamicHorizontalListView listView = view.findViewById(R.id.carousel_listview);
                // The strip is set up before it is given an adapter or becomes visible.
                JShopCommonUtil.initHorizontalListView(mActivity, listView);
                // With labels, the fixed block gets no bottom margin; without them it gets a 10dp
                // bottom margin. Both cases cast its params to LinearLayout params.
                if (mLabelList != null && mLabelList.size() > 0) {
                    JShopLabelAdapter adapter = new JShopLabelAdapter(mActivity, mLabelList);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The adapter is built from mLabelList, so the clicked position
                            // indexes that list directly.
                            action.call(mLabelList.get(position), mTabName, position);
                        }
                    });

                    ((LayoutParams) fixedDynamicView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    // The same adapter and click action are shared with the external
                    // horizontalListView, which must be non-null whenever labels exist.
                    horizontalListView.setAdapter(adapter);
                    horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            action.call(mLabelList.get(position), mTabName, position);
                        }
                    });
                } else {
                    listView.setVisibility(View.GONE);
                    ((LayoutParams) fixedDynamicView.getLayoutParams()).setMargins(0, 0, 0, DPIUtil.dip2px(10));
                }
                addView(view);
            } else {
                addView(new View(mActivity));
            }
        }
    }

}
