package com.jd.lib.jshopcustom.entity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/**
 * One good shown in a post: its image, name, prices and sale status (0 snapped up, -1 ended).
 */
public class JShopGoods {
    public String skuId;
    public String imageUrl;
    public String name;
    public String price;
    public String originPrice;
    public int status = 1;

    /** An empty list for null; every object of the array becomes one good. */
    public static ArrayList<JShopGoods> parseList(JDJSONArray array) {
        ArrayList<JShopGoods> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            JDJSONObject json = array.optJSONObject(i);
            if (json != null) {
                JShopGoods goods = new JShopGoods();
                goods.skuId = json.optString("skuId");
                goods.imageUrl = json.optString("imageUrl");
                goods.name = json.optString("name");
                goods.price = json.optString("price");
                goods.originPrice = json.optString("originPrice");
                goods.status = json.optInt("status", 1);
                list.add(goods);
            }
        }
        return list;
    }
}
