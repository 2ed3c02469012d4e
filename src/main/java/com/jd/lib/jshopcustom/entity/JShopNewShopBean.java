package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/**
 * One "goodShopByCategories" answer: the category tabs, the banners, and the shops of the current
 * category. The rows are read by fastjson from their public fields.
 */
public class JShopNewShopBean {

    public String shopId, shopName, shopUrl, shopImage, message, tag, pageInfo;
    private ArrayList<CategoryTab> categories;
    private ArrayList<JShopFigureItem> figures;
    private ArrayList<NewShop> shops;

    public JShopNewShopBean(JDJSONObject object) {
        shopId = object.optString("shopId");
        shopName = object.optString("shopName");
        shopUrl = object.optString("shopUrl");
        shopImage = object.optString("shopImage");
        message = object.optString("message");
        tag = object.optString("tag");
        pageInfo = object.optString("pageInfo");
        categories = list(object, "categories", CategoryTab.class);
        figures = list(object, "figures", JShopFigureItem.class);
        shops = list(object, "shops", NewShop.class);
    }

    /** A missing or empty array gives an empty list, never null. */
    private static <T> ArrayList<T> list(JDJSONObject object, String key, Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        JDJSONArray array = object.optJSONArray(key);
        if (array != null) {
            list.addAll(array.toJavaList(type));
        }
        return list;
    }

    public ArrayList<CategoryTab> getCategories() {
        return categories;
    }

    public ArrayList<JShopFigureItem> getFigures() {
        return figures;
    }

    public ArrayList<NewShop> getShops() {
        return shops;
    }

    /** 类目 */
    public static class JShopNewShopCategory {
        public String cid, name;
    }

    /** 类目页签: one tab of the good-shop pager */
    public static class CategoryTab extends JShopNewShopCategory {
    }

    /** 店铺 */
    public static class NewShop {
        public String shopId, shopName, logo;
        /** the user follows the shop (set by the follow button of its row) */
        public boolean followed;
        public ArrayList<WareBean> wares;
        /** null when the shop has no video */
        public VideoInfo videoInfo;
        /** 1 once the list has started the shop's video */
        public int videoPlayState;
    }

    /** 商品 */
    public static class WareBean {
        public String wareId, imageUrl;
    }

    /** 视频 */
    public static class VideoInfo {
        public String videoUrl, imageUrl;
        /** seconds */
        public long duration;
        public long roomNumber;
    }
}
