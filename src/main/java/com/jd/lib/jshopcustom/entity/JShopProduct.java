/*
 * Reads one feed post's JSON into public fields in a single constructor pass. The goods array is
 * kept raw for callers that parse it, such as JShopGoods.parseList, and extInfo becomes an ExtInfo
 * only when the object is present. Rows read contentType and the matching fields to draw a post.
 */
package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/**
 * The content of one feed post, read from the post's JSON: its content type picks how the row
 * draws it (goods, images, sign/prize card, presale, live, coupon, try-out).
 */
public class JShopProduct {
    public long contentType;
    public long shopId;
    public long venderId;
    public int concernType;
    public boolean isSpecial;
    public boolean showHeadIcon;
    public boolean hideRecommend;
    public int multiImage;
    public int imageStyle;
    public String imageUrl;
    public String title;
    public String label;
    public String subTitle;
    public String iconUrl;
    /** Milliseconds left of a time-limited sale; 0 for none. */
    public long leftTime;
    public int liveStatus;
    public String liveStartTime;
    public String signPrizeTitle;
    public String signPrizeSubtitle;
    public String signPrizeInfo;
    public int signType;
    public long browseCount;
    public String browseCountText;
    public long likeCount;
    public boolean liked;
    public long commentCount;
    public JDJSONObject couponData;
    public ExtInfo extInfo;
    /**
     * Kept as the raw array instead of parsed goods, so callers parse it each time they need it,
     * as ContentIndexAction does through JShopGoods.parseList.
     */
    private final JDJSONArray goodsData;

    public JShopProduct(JDJSONObject json) {
        contentType = json.optLong("contentType");
        shopId = json.optLong("shopId");
        venderId = json.optLong("venderId");
        concernType = json.optInt("concernType");
        isSpecial = json.optBoolean("isSpecial");
        showHeadIcon = json.optBoolean("showHeadIcon");
        hideRecommend = json.optBoolean("hideRecommend");
        multiImage = json.optInt("multiImage");
        imageStyle = json.optInt("imageStyle");
        imageUrl = json.optString("imageUrl");
        title = json.optString("title");
        label = json.optString("label");
        subTitle = json.optString("subTitle");
        iconUrl = json.optString("iconUrl");
        leftTime = json.optLong("leftTime");
        // The default of -1 keeps a post with no live status apart from any status the answer
        // sends, including 0.
        liveStatus = json.optInt("liveStatus", -1);
        liveStartTime = json.optString("liveStartTime", "0");
        signPrizeTitle = json.optString("signPrizeTitle");
        signPrizeSubtitle = json.optString("signPrizeSubtitle");
        signPrizeInfo = json.optString("signPrizeInfo");
        signType = json.optInt("signType");
        browseCount = json.optLong("browseCount");
        // browseCount is read first so that a post without browseCountText falls back to the plain
        // number; for example, a count of 1200 shows as "1200".
        browseCountText = json.optString("browseCountText", String.valueOf(browseCount));
        likeCount = json.optLong("likeCount");
        liked = json.optBoolean("liked");
        commentCount = json.optLong("commentCount");
        // Read from the key "coupon" and kept as the raw JSON object, unlike the other fields,
        // which are copied out.
        couponData = json.optJSONObject("coupon");
        JDJSONObject ext = json.optJSONObject("extInfo");
        // Stays null when the post has no extInfo object, so readers must check it before reaching
        // imageUrls.
        extInfo = ext == null ? null : new ExtInfo(ext);
        goodsData = json.optJSONArray("goods");
    }

    public JDJSONArray getGoodsData() {
        return goodsData;
    }

    /** Extra content of a post: the images of a type 16 post. */
    public static class ExtInfo {
        public ArrayList<String> imageUrls;

        ExtInfo(JDJSONObject json) {
            JDJSONArray urls = json.optJSONArray("imageUrls");
            // imageUrls stays null, not empty, when the array is missing; each entry is kept in
            // its string form.
            if (urls != null) {
                imageUrls = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    imageUrls.add(urls.optString(i));
                }
            }
        }
    }
}
