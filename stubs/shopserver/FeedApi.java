/* Part of the server stand-in (it stands in for the shop API server): the shop feeds, section "feed"
 * of the data. A post names its shop (shopId, one of "shops", whose "followed" tells the follow
 * state), its tabs and labels ("tabs", comma-separated ids) and its goods ("goodsCount": the first
 * goods of "goods"). getHotShopActivityPage answers the posts of tab tabId (all posts without one);
 * getFlwAndRcmdShopActivityPage the posts of followed shops, then the others as recommended;
 * getActivitySetPage the posts of activityIds; myPraises the liked posts. Pages: page / pageSize
 * (20 by default) as "result"; page one of the two feeds also brings the header (banners, fixed
 * images, labels) and the update text (how many posts the feed holds). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedApi implements Api {
    @Override
    public String[] functionIds() {
        return new String[]{"getHotShopActivityPage", "getFlwAndRcmdShopActivityPage", "getActivitySetPage",
                "myPraises"};
    }

    @Override
    public JSONObject answer(String functionId, JSONObject params, JSONObject data) {
        JSONObject feed = data.getJSONObject("feed");
        JSONObject shops = new JSONObject();
        for (Object shop : feed.getJSONArray("shops")) {
            shops.put(((JSONObject) shop).getString("shopId"), shop);
        }
        boolean follow = "getFlwAndRcmdShopActivityPage".equals(functionId);
        ArrayList<JSONObject> rows = new ArrayList<>();
        ArrayList<JSONObject> others = new ArrayList<>();
        String tabId = params.getString("tabId");
        List<String> ids = Arrays.asList(params.getString("activityIds") == null ? new String[0]
                : params.getString("activityIds").split(","));
        for (Object item : feed.getJSONArray("posts")) {
            JSONObject post = (JSONObject) item;
            JSONObject shop = shops.getJSONObject(post.getString("shopId"));
            boolean keep;
            if ("getHotShopActivityPage".equals(functionId)) {
                keep = tabId == null || ("," + post.getString("tabs") + ",").contains("," + tabId + ",");
            } else if ("getActivitySetPage".equals(functionId)) {
                keep = ids.contains(post.getString("activityId"));
            } else {
                keep = !"myPraises".equals(functionId) || post.getBooleanValue("liked");
            }
            if (keep) {
                JSONObject row = post.clone();
                row.putAll(shop);
                row.put("goods", new JSONArray(feed.getJSONArray("goods").subList(0, post.getIntValue("goodsCount"))));
                long count = post.getLongValue("browseCount");
                row.put("browseCountText", count >= 10000 ? String.format("%.1f万", count / 10000f) : "" + count);
                (follow && !shop.getBooleanValue("followed") ? others : rows).add(row);
            }
        }
        if (follow) {
            for (JSONObject row : others) {
                row.put("recommend", true);
                row.put("recommendText", row.getString("recommendReason"));
            }
            if (!others.isEmpty()) {
                others.get(0).put("isFirst", true);
            }
        }
        rows.addAll(others);
        int page = params.getIntValue("page") < 1 ? 1 : params.getIntValue("page");
        int size = params.getIntValue("pageSize") < 1 ? 20 : params.getIntValue("pageSize");
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        answer.put("isHideOp", feed.getString("isHideOp"));
        answer.put("result", rows.subList(Math.min((page - 1) * size, rows.size()),
                Math.min(page * size, rows.size())));
        if (page == 1 && functionId.startsWith("get") && !"getActivitySetPage".equals(functionId)) {
            answer.put("updateText", "为你更新了" + rows.size() + "条动态");
            answer.put("banners", feed.get("banners"));
            answer.put("fixedDynamics", feed.get("fixedDynamics"));
            answer.put("labels", feed.get("labels"));
        }
        return answer;
    }
}
