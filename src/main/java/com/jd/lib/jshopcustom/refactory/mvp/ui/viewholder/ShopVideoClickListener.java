/*
 * Handles a tap on a shop card's video by first reporting it as a GoodShop_Video analytics event
 * and then toggling playback on the holder's shared player. The shop and its list position are
 * fixed when the listener is built, so each bound card needs its own instance.
 */
package com.jd.lib.jshopcustom.refactory.mvp.ui.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.NetUtils;

final class ShopVideoClickListener implements View.OnClickListener {
    final JshopBrandViewHolder holder;
    final JShopNewShopBean.NewShop shop;
    final int position;

    ShopVideoClickListener(JshopBrandViewHolder holder,
                           JShopNewShopBean.NewShop newShop,
                           int itemPosition){
        this.holder=holder;
        this.shop=newShop;
        this.position=itemPosition;
    }

    @Override
    public final void onClick(View view) {
        // Fields are joined by underscores: extra-info flag, shop id, position, video id, video
        // type, follow label, extra info, constant 1, network flag. For example, no extra info and
        // shop 42 at position 3 on Wi-Fi gives 1_42_3_<videoId>_<videoType>_<label>_null_1_0.
        StringBuilder eventValue = new StringBuilder();
        if (TextUtils.isEmpty(this.holder.adapter.getExtraInfo())) {
            eventValue.append("1");
        } else {
            eventValue.append("0");
        }
        // This stays null when the extra info is empty, so StringBuilder writes the text null in
        // that field.
        String extraInfo = null;
        if (!TextUtils.isEmpty(this.holder.adapter.getExtraInfo())){
            extraInfo = this.holder.adapter.getExtraInfo();
        }
        String networkFlag = "1";
        if (NetUtils.isWifi()){
            networkFlag = "0";
        }
        eventValue.append("_").append(this.shop.shopId).append("_").append(this.position).append("_")
                .append(this.shop.videoId).append("_").append(this.shop.videoType).append("_")
                .append(this.shop.followed ? "已关注" : "未关注").append("_").append(extraInfo).append("_").append("1").append("_").append(networkFlag);
        JDMtaUtils.sendCommonData(this.holder.activity, "GoodShop_Video", eventValue.toString(), "", this.holder.activity, "", "JshopMainShopActivity", "", "Shop_ShopStreet", this.shop.shopId);
        // Offline, the event is still sent but the player is left alone. A playing video pauses, a
        // paused one resumes, and otherwise playVideo starts this card's video.
        if (NetUtils.isNetworkAvailable()) {
            if (this.holder.mVideoPlayer.checkVideoPlaying()) {
                this.holder.mVideoPlayer.pause();
                this.holder.mVideoPlayer.videoPause();
                return;
            }
            if (this.holder.mVideoPlayer.checkVideoPause()) {
                this.holder.mVideoPlayer.resume();
                this.holder.mVideoPlayer.videoResume();
                return;
            }
            this.holder.playVideo(this.shop, this.position);
        }
    }
}
