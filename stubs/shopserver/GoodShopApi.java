/* Part of the server stand-in (it stands in for the shop API server): the good-shops street, section
 * "goodShop" of the data. goodShopByCategories answers the tabs (the data's categories; when the
 * request names categories, those of them the data knows, in the request's order), the shops of the
 * current category ("": the selection), the banners, the tip counting those shops, the share info
 * pointing at the category, and the shop icon with its link. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class GoodShopApi implements Api {
    @Override
    public String[] functionIds() {
        return new String[]{"goodShopByCategories"};
    }

    @Override
    public JSONObject answer(String functionId, JSONObject params, JSONObject data) {
        JSONObject goodShop = data.getJSONObject("goodShop");
        String cid = params.getString("currentCategory") == null ? "" : params.getString("currentCategory");
        JSONArray all = goodShop.getJSONArray("categories");
        JSONArray tabs = new JSONArray();
        JSONArray asked = params.getJSONArray("categories");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            Object item = asked.get(i);
            String id = item instanceof JSONObject ? ((JSONObject) item).getString("cid") : String.valueOf(item);
            for (int j = 0; j < all.size(); j++) {
                if (all.getJSONObject(j).getString("cid").equals(id)) {
                    tabs.add(all.get(j));
                }
            }
        }
        JSONArray shops = goodShop.getJSONObject("shops").getJSONArray(cid);
        shops = shops == null ? new JSONArray() : shops;
        JSONObject share = goodShop.getJSONObject("shareInfo").clone();
        share.put("url", share.getString("url") + (cid.isEmpty() ? "" : "?cid=" + cid));
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        answer.put("categories", tabs.isEmpty() ? all : tabs);
        answer.put("shops", shops);
        answer.put("figures", goodShop.getJSONArray("figures"));
        answer.put("updateInfo", String.format(goodShop.getString("updateInfo"), shops.size()));
        answer.put("shareInfo", share);
        answer.put("iconUrl", goodShop.getString("iconUrl"));
        answer.put("shopUrl", goodShop.getString("shopUrl"));
        answer.put("shopImage", goodShop.getString("iconUrl"));
        return answer;
    }
}
