package com.jd.lib.jshopcustom.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.activity.JShopDynamicSetActivity;
import com.jd.lib.jshopcustom.entity.JShopCouponInfo;
import com.jd.lib.jshopcustom.entity.JShopGoods;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.JShopDynamicHorizontalListView;
import com.jd.lib.jshopcustom.ui.ViewHolder;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.common.shop.JshopCoupon;
import com.weltetia.common.shop.JshopTakeCouponUtils;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * Shared binding and navigation helpers of the shop feeds.
 */
public class JShopCommonUtil {

    /** The deep-link parameters the screen was opened with, sent on with the first tab's request. */
    public static String getParams(Bundle args) {
        return args.getString("params", "");
    }

    public static String getImageUrl(String url) {
        return ImageUrlHelper.formatImageUrl(url);
    }

    /** The status bar height when the screen draws under a translucent status bar, else 0. */
    public static int getHeaderOffset(Activity activity) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return 0;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A label strip: no scroll bar, 5dp inner margin at both ends. */
    public static void initHorizontalListView(Context context, JShopDynamicHorizontalListView listView) {
        listView.setHorizontalScrollBarEnabled(false);
        listView.setPadding(DPIUtil.dip2px(5), 0, DPIUtil.dip2px(5), 0);
    }

    /**
     * The price of one good; no price hides the price view. The original price shows struck
     * through only when it differs from the price.
     */
    public static void bindPrice(Context context, View priceView, TextView priceText, TextView originPriceText,
                                 JShopProduct content, JShopGoods goods) {
        if (TextUtils.isEmpty(goods.price)) {
            priceView.setVisibility(View.GONE);
            return;
        }
        priceView.setVisibility(View.VISIBLE);
        priceText.setText(context.getString(R.string.product_jd_price_label, goods.price));
        if (TextUtils.isEmpty(goods.originPrice) || goods.originPrice.equals(goods.price)) {
            originPriceText.setVisibility(View.GONE);
        } else {
            originPriceText.setVisibility(View.VISIBLE);
            originPriceText.setText(context.getString(R.string.product_jd_price_label, goods.originPrice));
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /** The like count, or the word "like" when there is none; the icon tells a liked post. */
    public static void bindGoodNum(Context context, TextView view, JShopProduct product, boolean animate) {
        bindCount(context, view, product.likeCount, R.string.jshop_like,
                product.liked ? R.drawable.jshop_good_icon_press : R.drawable.jshop_good_icon_normal, animate);
    }

    public static void bindCommentNum(Context context, TextView view, JShopProduct product, boolean animate) {
        bindCount(context, view, product.commentCount, R.string.jshop_comment, R.drawable.jshop_dynamic_comment,
                animate);
    }

    private static void bindCount(Context context, TextView view, long count, int wordId, int iconId,
                                  boolean animate) {
        view.setText(count > 0 ? String.valueOf(count) : context.getString(wordId));
        Drawable icon = context.getResources().getDrawable(iconId);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        view.setCompoundDrawablePadding(DPIUtil.dip2px(5f));
        view.setCompoundDrawables(icon, null, null, null);
        if (animate) {
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(200);
            pulse.setRepeatCount(1);
            pulse.setRepeatMode(ScaleAnimation.REVERSE);
            view.startAnimation(pulse);
        }
    }

    /**
     * The post's text block: its label (not repeated on the page of that label), title, icon,
     * subtitle, and for a time-limited sale the hours and minutes left beside the title.
     */
    public static void bindShopLabel(Context context, ViewHolder holder, JShopProduct product, String labelName) {
        boolean showLabel = !TextUtils.isEmpty(product.label) && !product.label.equals(labelName);
        holder.mShopSign.setVisibility(showLabel ? View.VISIBLE : View.GONE);
        holder.mShopSign.setText(showLabel ? "#" + product.label + "#" : "");
        holder.mShopDesContainer.setVisibility(TextUtils.isEmpty(product.title) && !showLabel ? View.GONE : View.VISIBLE);
        holder.mShopDes.setText(product.title);
        if (product.leftTime > 0) {
            long minutes = product.leftTime / 60000L;
            holder.mShopDes.setVisibility(View.GONE);
            holder.mShopDesSeckill.setVisibility(View.VISIBLE);
            holder.mShopDesSeckill.setText(product.title);
            int width = (int) holder.mShopDesSeckill.getPaint().measureText(product.title);
            holder.mShopDesSeckill.setTimeAndDes(String.valueOf(minutes / 60), String.valueOf(minutes % 60),
                    product.title, "", product.contentType, width, DPIUtil.dip2px(19));
        } else {
            holder.mShopDes.setVisibility(View.VISIBLE);
            holder.mShopDesSeckill.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(product.iconUrl)) {
            holder.mShopDynamicIconContainer.setVisibility(View.GONE);
        } else {
            holder.mShopDynamicIconContainer.setVisibility(View.VISIBLE);
            JDImageUtils.displayImage(getImageUrl(product.iconUrl), holder.mShopDynamicIcon);
        }
        holder.mShopSecondDesContainer.setVisibility(TextUtils.isEmpty(product.subTitle) ? View.GONE : View.VISIBLE);
        holder.mShopSecondDes.setText(product.subTitle);
    }

    /**
     * Opens what a header image leads to: jump type 1 the home of the shop whose id is id, any other
     * type the dynamic set (under title) of the activity ids in id.
     */
    public static void startJump(Context context, String title, String venderId, String shopName, String type,
                                 String id, boolean newTask) {
        if ("1".equals(type)) {
            DeepLinkJShopHomeHelper.gotoJShopHome((Activity) context,
                    DeepLinkJShopHomeHelper.JShopBundleBuilder.from(id, venderId, shopName).build());
            return;
        }
        Intent intent = new Intent(context, JShopDynamicSetActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("activityIds", id);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * A coupon post's coupon, drawn by bindCouponView: its button takes the coupon, the rest of it opens
     * the coupon page (a coupon taken there comes back as event 1000).
     */
    public static void bindCoupon(BaseActivity activity, View couponView, JShopProductItem item, JShopProduct product,
                                  JShopCouponInfo info, int index, JshopTakeCouponUtils.TakeFailListener fail,
                                  JshopTakeCouponUtils.TakeSuccessListener success) {
        JshopCoupon coupon = new JshopCoupon(product.couponData);
        bindCouponView(activity, couponView, item, product, info, coupon, index);
        CouponClickListener listener = new CouponClickListener(activity, coupon, success, fail);
        couponView.findViewById(R.id.jshop_dynamic_coupon_left).setOnClickListener(listener);
        couponView.findViewById(R.id.jshop_dynamic_coupon_right).setOnClickListener(listener);
    }

    /**
     * Draws a coupon: value, threshold, kind (couponType 1 a shop coupon) and scope, and its button as
     * take, taken, or none left (on a grey ground).
     */
    public static void bindCouponView(Context context, View couponView, JShopProductItem item, JShopProduct product,
                                      JShopCouponInfo info, JshopCoupon coupon, int position) {
        boolean shopCoupon = coupon.couponType == 1;
        boolean soldOut = !coupon.taken && coupon.remain <= 0;
        ((TextView) couponView.findViewById(R.id.jshop_dynamic_coupon_face_value))
                .setText(context.getString(R.string.product_jd_price_label, coupon.discount));
        ((TextView) couponView.findViewById(R.id.jshop_dynamic_coupon_man_jian)).setText("满" + coupon.quota + "可用");
        ((TextView) couponView.findViewById(R.id.jshop_dyanmic_coupon_label)).setText(shopCoupon ? "东券" : "京券");
        ((TextView) couponView.findViewById(R.id.jshop_dynamic_coupon_description)).setText(coupon.description);
        couponView.findViewById(R.id.jshop_dynamic_coupon_left).setBackgroundResource(soldOut
                ? R.drawable.jshop_dynamic_coupon_invalid_bg
                : shopCoupon ? R.drawable.jshop_dynamic_coupon_dong_bg : R.drawable.jshop_dynamic_coupon_jing_bg);
        ImageView button = couponView.findViewById(R.id.jshop_dynamic_coupon_img);
        if (soldOut) {
            button.setImageResource(R.drawable.jshop_dynamic_coupon_snap_up);
            button.setContentDescription("已抢光");
        } else if (coupon.taken) {
            button.setImageResource(shopCoupon ? R.drawable.jshop_dynamic_coupon_dong_taken
                    : R.drawable.jshop_dynamic_coupon_jing_taken);
            button.setContentDescription("已领取");
        } else {
            button.setImageResource(shopCoupon ? R.drawable.jshop_dynamic_coupon_dong_take
                    : R.drawable.jshop_dynamic_coupon_jing_take);
            button.setContentDescription("立即领取");
        }
    }

    /** The post keeps its coupon as taken (the intent came back with that coupon's id). */
    public static void updateCoupon(JShopProductItem item, JShopProduct product, Intent intent) {
        product.couponData.put("taken", true);
    }
}
