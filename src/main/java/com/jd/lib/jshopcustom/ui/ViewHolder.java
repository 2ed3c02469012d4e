/*
 * Inflates one dynamic-feed item layout and keeps direct references to its child views in public
 * fields, so the code that fills a row can reach each view without searching again. bindView does
 * the inflation and every lookup in one pass, stores the results in the holder it is given, and
 * returns the new root view. Until bindView has been run for a holder, all of its fields are null.
 */
package com.jd.lib.jshopcustom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.activity.JShopCustomBaseActivity;
import com.weltetia.common.utils.ImageUtil;

/**
 * The fields are plain public references with no behaviour of their own. Each one points into the
 * view tree most recently returned by bindView for this holder.
 */
public class ViewHolder {
    //推荐Container
    public View mShopRecommendA;
    public View mShopDivider;
    public View mShopRecommendB;
    public View mLine;
    public TextView mShopRecommendBContent;
    public View mShopCloseView;
    public View mNotRecommend;
    //头部，普通Container
    public View mHeader;
    /**
     * mFooter is declared here among the header views, but it is bound near the end of bindView.
     * The order of the lookups does not matter because each lookup is independent.
     */
    public View mFooter;
    public LinearLayout mJShopDynamicContainer;
    public ImageView mShopIcon;
    public ImageView mHeadIcon;
    public TextView mShopTime;
    public TextView mShopName;
    public ImageView mActConcern;
    public ImageView mActArrow;
    public View mHeader1;
    public View mShopDesContainer;
    public View mShopSecondDesContainer;
    public TextView mShopDes;
    public TextView mShopSign;
    public SimpleDraweeView mShopDynamicIcon;
    public View mShopDynamicIconContainer;
    public TextView mShopSecondDes;
    /**
     * Custom view type, so the matching layout entry must be a JShopSecKillView or one of its
     * subclasses.
     */
    public JShopSecKillView mShopDesSeckill;
    public LinearLayout mActContainer;
    public View mCouponView;
    public View mOneProductView;
    public View mShopBrowser;
    public TextView mBrowserNum;
    public TextView mGoodNum;
    public TextView mCommentNum;
    public View mRowOne;
    public View mRowTwo;
    public View mRowThree;
    public ImageView mActConcernGiftIcon;
    public ImageView mActConcernTip;


    /**
     * Writes into the holder argument, not into this instance. A call such as new
     * ViewHolder().bindView(act, h) therefore fills h, and the common case passes the same object
     * as both receiver and argument. Calling it again on the same holder rebinds every field to
     * the newly inflated tree and drops the old references.
     */
    public View bindView(JShopCustomBaseActivity act, ViewHolder holder) {
        // A fresh tree is inflated on every call. All lookups below search only this tree, so the
        // fields can never point at views that belong to another row.
        View convertView = ImageUtil.inflate(act, R.layout.jshop_dynamic_fragment_new_item, null);
        holder.mShopRecommendA = convertView.findViewById(R.id.shop_recommend_a);
        holder.mShopDivider = convertView.findViewById(R.id.shop_divider);
        holder.mShopRecommendB = convertView.findViewById(R.id.shop_recommend_b);
        holder.mLine = convertView.findViewById(R.id.line);
        // Each field's type must match the view type declared in the layout, or binding throws
        // ClassCastException. An id absent from the layout leaves its field null.
        holder.mShopRecommendBContent = convertView.findViewById(R.id.jshop_dynamic_shop_recommend_b_content);
        holder.mShopCloseView = convertView.findViewById(R.id.shop_close_view);
        holder.mNotRecommend = convertView.findViewById(R.id.shop_not_recommend);
        holder.mHeader = convertView.findViewById(R.id.header);
        holder.mJShopDynamicContainer = convertView.findViewById(R.id.jd_common_dynamic_contain);
        holder.mShopIcon = convertView.findViewById(R.id.shop_icon);
        holder.mShopName = convertView.findViewById(R.id.shop_name);
        holder.mShopTime = convertView.findViewById(R.id.shop_time);
        holder.mActConcern = convertView.findViewById(R.id.jshop_dynamic_concern);
        holder.mActArrow = convertView.findViewById(R.id.jshop_dynamic_arrow);
        holder.mHeadIcon = convertView.findViewById(R.id.head_icon);
        holder.mHeader1 = convertView.findViewById(R.id.header_1);
        holder.mShopDesContainer = convertView.findViewById(R.id.shop_description_container);
        holder.mShopSecondDesContainer = convertView.findViewById(R.id.shop_second_description_container);
        holder.mShopSign = convertView.findViewById(R.id.shop_sign_des);
        holder.mShopDes = convertView.findViewById(R.id.shop_description);
        holder.mShopDynamicIcon = convertView.findViewById(R.id.jshop_dynamic_icon);
        holder.mShopDynamicIconContainer = convertView.findViewById(R.id.jshop_dynamic_icon_container);
        holder.mShopSecondDes = convertView.findViewById(R.id.shop_second_description);
        // mShopDesSeckill is a JShopSecKillView field (see its declaration), so the layout entry
        // must be that type, not only a TextView.
        holder.mShopDesSeckill = convertView.findViewById(R.id.shop_description_seckill);
        holder.mActContainer = convertView.findViewById(R.id.shop_activity);
        holder.mCouponView = convertView.findViewById(R.id.shop_coupon);
        holder.mOneProductView = convertView.findViewById(R.id.shop_one_product);
        holder.mShopBrowser = convertView.findViewById(R.id.shop_browser);
        holder.mBrowserNum = convertView.findViewById(R.id.browser_num);
        holder.mGoodNum = convertView.findViewById(R.id.good_num);
        holder.mCommentNum = convertView.findViewById(R.id.comment_num);
        holder.mFooter = convertView.findViewById(R.id.footer_view);
        holder.mRowOne = convertView.findViewById(R.id.row_one);
        holder.mRowTwo = convertView.findViewById(R.id.row_two);
        holder.mRowThree = convertView.findViewById(R.id.row_three);
        // The resource id is used exactly as it is spelled in R. Changing the spelling in only the
        // layout or only here stops the code from compiling.
        holder.mActConcernGiftIcon = convertView.findViewById(R.id.jshop_dyanmic_concern_gift_icon);
        holder.mActConcernTip = convertView.findViewById(R.id.shop_concern_tip);
        // The caller must attach this returned view to the row, because the holder's fields refer
        // only to views inside it.
        return convertView;
    }

}
