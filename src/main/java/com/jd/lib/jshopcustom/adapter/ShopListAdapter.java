/*
 * Binds one category's shops to list rows and routes their taps. Logo, look-more and ware taps
 * report and then open the shop home or a product page. Follow taps go through the host's follow
 * helper and redraw on its result, and video taps drive the row's player. A row rebinds its video
 * player only when it receives a different shop object. PlayNextListener looks for a following
 * player among the rows on screen. The fragment, category, shopTag and pageInfo feed only the
 * reports.
 */
package com.jd.lib.jshopcustom.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.jd.lib.jshopcustom.fragment.JShopGoodShopCategoryFragment;
import com.jd.lib.jshopcustom.ui.JShopGoodShopXListView;
import com.jd.lib.jshopcustom.util.ImageUrlHelper;
import com.jd.lib.jshopcustom.video.IJShopNextVideoPlayListener;
import com.jd.lib.jshopcustom.video.JShopPDVideoView;
import com.jd.lib.jshopcustom.video.JShopVideoManagerUtils;
import com.jd.lib.jshopcustom.video.VideoPlayListener;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.JshopNewFavoUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.NetUtils;

import java.util.ArrayList;

/**
 * Shops of one good-shop category: row 0 is the header, row i + 1 is shop i. A shop with a video
 * gets the video row (its player and four wares), the others the normal row (three wares). When a
 * video completes or fails, the next video row on screen plays.
 */
public class ShopListAdapter extends BaseAdapter {

    /**
     * Ware image slots of the normal row; when a shop has fewer wares, the remaining slots are
     * made invisible.
     */
    private static final int[] NORMAL_WARES = {R.id.first_img, R.id.second_img, R.id.third_img};
    /**
     * The video row has four ware slots in place of three.
     */
    private static final int[] VIDEO_WARES = {R.id.video_first_img, R.id.video_second_img,
            R.id.video_third_img, R.id.video_fourth_img};

    /**
     * Used only as the page argument of the click reports.
     */
    private final JShopGoodShopCategoryFragment fragment;
    final JShopGoodShopActivity activity;
    /**
     * shops.get(i) is shown in row i + 1; replaced through setShops.
     */
    private ArrayList<JShopNewShopBean.NewShop> shops;
    /**
     * category and shopTag start the report parameter built in open().
     */
    private String category;
    private final String shopTag;
    private String pageInfo;
    /**
     * Read by PlayNextListener to find the video rows now on screen.
     */
    final JShopGoodShopXListView listView;
    /**
     * Told true when a video starts or resumes, and false when a tap pauses one.
     */
    final VideoPlayListener videoListener;
    /**
     * One instance shared by the players of all rows.
     */
    private final IJShopNextVideoPlayListener playNextListener = new PlayNextListener(this);
    /**
     * Shared by all video players; the tapped view is the player itself.
     */
    private final View.OnClickListener videoClickListener = new ShopVideoClickListener(this);

    public ShopListAdapter(JShopGoodShopCategoryFragment fragment, JShopGoodShopActivity activity,
                           ArrayList<JShopNewShopBean.NewShop> shops, String category, String shopTag,
                           String pageInfo, JShopGoodShopXListView listView, VideoPlayListener videoListener) {
        this.fragment = fragment;
        this.activity = activity;
        this.shops = shops;
        this.category = category;
        this.shopTag = shopTag;
        this.pageInfo = pageInfo;
        this.listView = listView;
        this.videoListener = videoListener;
    }

    /**
     * Swaps the data without redrawing; the rows change after notifyDataSetChanged.
     */
    public void setShops(ArrayList<JShopNewShopBean.NewShop> shops, String pageInfo) {
        this.shops = shops;
        this.pageInfo = pageInfo;
    }

    /**
     * Only reports sent after this call use the new category.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        // One row more than the shops, for the header: with no shops, only the header row shows.
        return shops.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no item.
        return position == 0 ? null : shops.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep header and shop rows from being recycled into each other, so getView
        // can trust the layout of convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every shop row is type 1, video or not; the normal and video parts are switched by
        // visibility inside one layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(position == 0 ? R.layout.jshop_brand_listview_header
                    : R.layout.jshop_brandlist_item, parent, false);
        }
        if (position > 0) {
            // The shop index is the row position minus one.
            bindShop(convertView, shops.get(position - 1), position - 1);
        }
        return convertView;
    }

    /**
     * Fills a shop row: logo, name, follow state, open listeners, the normal or video part and its
     * ware slots. Each bind creates new listeners that hold this shop and index.
     */
    private void bindShop(View row, JShopNewShopBean.NewShop shop, int index) {
        ImageView logo = row.findViewById(R.id.brand_logo);
        JDImageUtils.displayImage(ImageUrlHelper.formatImageUrl(shop.logo), logo);
        ((TextView) row.findViewById(R.id.brand_name)).setText(shop.shopName);
        TextView follow = row.findViewById(R.id.brand_favo);
        // The text follows the model; FollowClickListener updates the model and redraws.
        follow.setText(shop.followed ? R.string.jshop_brand_followed : R.string.jshop_brand_follow);
        follow.setOnClickListener(new FollowClickListener(this, shop));
        View.OnClickListener openShop = new ShopRowClickListener(this, shop, null, index);
        logo.setOnClickListener(openShop);
        row.findViewById(R.id.jshop_look_more).setOnClickListener(openShop);

        // A videoInfo with an empty url counts as no video.
        boolean video = shop.videoInfo != null && !TextUtils.isEmpty(shop.videoInfo.videoUrl);
        row.findViewById(R.id.jshop_brandlist_item_normal).setVisibility(video ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.jshop_brandlist_item_video).setVisibility(video ? View.VISIBLE : View.GONE);
        int[] wareIds = video ? VIDEO_WARES : NORMAL_WARES;
        for (int i = 0; i < wareIds.length; i++) {
            ImageView image = row.findViewById(wareIds[i]);
            // For example, a normal row for a shop with two wares shows slots 0 and 1 and makes
            // slot 2 invisible; INVISIBLE keeps its space in the row.
            JShopNewShopBean.WareBean ware = shop.wares != null && i < shop.wares.size() ? shop.wares.get(i) : null;
            image.setVisibility(ware == null ? View.INVISIBLE : View.VISIBLE);
            if (ware != null) {
                JDImageUtils.displayImage(ImageUrlHelper.formatImageUrl(ware.imageUrl), image);
                image.setOnClickListener(new ShopRowClickListener(this, shop, ware, index));
            }
        }
        // The video part is bound only when the row shows another shop than before, so that a
        // refresh of the same shops leaves a playing video alone; a recycled row stops its video.
        if (row.getTag() != shop) {
            // The tag is compared by identity, so a refresh that brings new objects for the same
            // shops rebinds their video parts.
            row.setTag(shop);
            JShopPDVideoView player = row.findViewById(R.id.product_item_player);
            // The manager holds one current player; if this reused player is that player, it is
            // released before it gets other data.
            if (JShopVideoManagerUtils.getInstance().getCurrentVideoView() == player) {
                JShopVideoManagerUtils.getInstance().releaseVideoPlayer();
            }
            if (video) {
                player.setVideoData(shop, index);
                player.setOnJShopNextVideoPlayListener(playNextListener);
                player.setOnClickListener(videoClickListener);
            }
        }
    }

    /** Starts a shop's video; the one playing before stops (see JShopPDVideoView.start). */
    final void play(JShopPDVideoView player) {
        player.start();
        // The listener is told only after start() has been called.
        videoListener.onVideoPlayListener(true);
    }

    /** Opens the shop home, or one of its wares when ware is not null. */
    final void open(JShopNewShopBean.NewShop shop, JShopNewShopBean.WareBean ware, int index) {
        // The parameter is category_shopTag_shopId_index; category "2", shopTag "hot", shop "100"
        // at index 3 give "2_hot_100_3".
        JDMtaUtils.sendCommonData(activity, ware == null ? "GoodShop_Shop" : "GoodShop_Product",
                category + "_" + shopTag + "_" + shop.shopId + "_" + index, "", fragment, pageInfo, "", "",
                "Shop_ShopStreet", shop.shopId);
        if (ware == null) {
            // The shop home is opened with an empty vender id.
            DeepLinkJShopHomeHelper.gotoJShopHome(activity,
                    DeepLinkJShopHomeHelper.JShopBundleBuilder.from(shop.shopId, "", shop.shopName).build());
        } else {
            Bundle bundle = new Bundle();
            // The ware id is passed as the product page's skuId.
            bundle.putString("skuId", ware.wareId);
            DeepLinkCommonHelper.startActivityDirect(activity, "productDetail", bundle);
        }
    }

    /**
     * Holds the shop, ware and index captured at bind time; a null ware opens the shop home.
     */
    static class ShopRowClickListener implements View.OnClickListener {
        private final ShopListAdapter adapter;
        private final JShopNewShopBean.NewShop shop;
        private final JShopNewShopBean.WareBean ware;
        private final int index;

        ShopRowClickListener(ShopListAdapter adapter, JShopNewShopBean.NewShop shop,
                             JShopNewShopBean.WareBean ware, int index) {
            this.adapter = adapter;
            this.shop = shop;
            this.ware = ware;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            adapter.open(shop, ware, index);
        }
    }

    /** Follows the shop, or unfollows a followed one, through the host's follow helper. */
    static class FollowClickListener implements View.OnClickListener, JshopNewFavoUtils.FavoCallback {
        private final ShopListAdapter adapter;
        private final JShopNewShopBean.NewShop shop;

        FollowClickListener(ShopListAdapter adapter, JShopNewShopBean.NewShop shop) {
            this.adapter = adapter;
            this.shop = shop;
        }

        @Override
        public void onClick(View v) {
            // The helper is created on first use and kept on the activity for later taps.
            if (adapter.activity.favoUtils == null) {
                adapter.activity.favoUtils = new JshopNewFavoUtils(adapter.activity, true);
            }
            adapter.activity.favoUtils.getFavoStatus(v, true, shop.shopId, this);
        }

        @Override
        public void onFavoResult(String shopId, boolean followed) {
            // The result is written into the shop model, so the redraw and every later bind show
            // the new state.
            shop.followed = followed;
            adapter.notifyDataSetChanged();
        }
    }

    /** A tap pauses a playing video, resumes a paused one, or else starts it. */
    static class ShopVideoClickListener implements View.OnClickListener {
        private final ShopListAdapter adapter;

        ShopVideoClickListener(ShopListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            JShopPDVideoView player = (JShopPDVideoView) v;
            // Without a network the tap is ignored and the player is left as it is.
            if (!NetUtils.isNetworkAvailable()) {
                return;
            }
            // Playing is checked before paused. Each branch reports the new state to
            // videoListener, and the start branch reports it through play().
            if (player.checkVideoPlaying()) {
                player.pause();
                player.videoPause();
                adapter.videoListener.onVideoPlayListener(false);
            } else if (player.checkVideoPause()) {
                player.resume();
                player.videoResume();
                adapter.videoListener.onVideoPlayListener(true);
            } else {
                adapter.play(player);
            }
        }
    }

    /** After a video completes or fails, plays the first video row on screen below it. */
    static class PlayNextListener implements IJShopNextVideoPlayListener {
        private final ShopListAdapter adapter;

        PlayNextListener(ShopListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void playNext(String currentUrl, int position) {
            // Only rows now laid out are searched; a video row scrolled off screen is never
            // chosen.
            JShopGoodShopXListView list = adapter.listView;
            for (int i = 0; i < list.getChildCount(); i++) {
                // child i shows row first + i, that is shop first + i - 1 (row 0 is the header)
                int index = list.getFirstVisiblePosition() + i - 1;
                // Children without a video part give null and are skipped.
                View videoRow = list.getChildAt(i).findViewById(R.id.jshop_brandlist_item_video);
                // Only rows after the finished shop qualify, and the first one in screen order
                // plays. With first visible position 3, child 2 is row 5, which is shop 4, and it
                // is chosen when the finished position is below 4 and its video part shows.
                if (index > position && videoRow != null
                        && videoRow.getVisibility() == View.VISIBLE) {
                    adapter.play(videoRow.findViewById(R.id.product_item_player));
                    // Returning after the first match means at most one video starts; with no
                    // match, nothing plays.
                    return;
                }
            }
        }
    }
}
