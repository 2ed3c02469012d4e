/* Part of the server stand-in (it stands in for the shop API server): the row actions. They change
 * the objects of the data in place, so the answers show the new state. followShop sets (param
 * follow) or flips the follow state of a shop (shopId) in every object naming the shop (its entry in
 * the feed's "shops", its posts, a good shop) and answers it, with the shop's follow gift from section "actions"
 * ("gifts": shopId -> text) when followed; praise flips the like of a post (activityId) and moves its
 * count; takeCoupon takes a coupon (couponId) for the user once, while any is left. */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ActionsApi implements Api {
    @Override
    public String[] functionIds() {
        return new String[]{"followShop", "praise", "takeCoupon"};
    }

    @Override
    public JSONObject answer(String functionId, JSONObject params, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        if ("followShop".equals(functionId)) {
            String shopId = params.getString("shopId");
            ArrayList<JSONObject> entries = find(data, "shopId", shopId, new ArrayList<JSONObject>());
            boolean followed = false;
            for (JSONObject entry : entries) {
                followed |= entry.getBooleanValue("followed");
            }
            followed = params.containsKey("follow") ? params.getBooleanValue("follow") : !followed;
            for (JSONObject entry : entries) {
                entry.put("followed", followed);
            }
            answer.put("shopId", shopId);
            answer.put("followed", followed);
            if (followed) {
                answer.put("gift", data.getJSONObject("actions").getJSONObject("gifts").getString(shopId));
            }
        } else if ("praise".equals(functionId)) {
            ArrayList<JSONObject> posts = find(data.get("feed"), "activityId", params.getString("activityId"),
                    new ArrayList<JSONObject>());
            boolean liked = !posts.get(0).getBooleanValue("liked");
            long count = posts.get(0).getLongValue("likeCount") + (liked ? 1 : -1);
            for (JSONObject post : posts) {
                post.put("liked", liked);
                post.put("likeCount", count);
            }
            answer.put("liked", liked);
            answer.put("likeCount", count);
        } else {
            ArrayList<JSONObject> coupons = find(data.get("feed"), "couponId", params.getString("couponId"),
                    new ArrayList<JSONObject>());
            JSONObject coupon = coupons.get(0);
            if (coupon.getBooleanValue("taken")) {
                answer.put("code", "1");
                answer.put("message", "您已领取过该券");
            } else if (coupon.getIntValue("remain") <= 0) {
                answer.put("code", "2");
                answer.put("message", "券已抢光");
            } else {
                int remain = coupon.getIntValue("remain") - 1;
                for (JSONObject copy : coupons) {
                    copy.put("taken", true);
                    copy.put("remain", remain);
                }
                answer.put("message", "领取成功");
            }
        }
        return answer;
    }

    /** Every object under node (at any depth) whose key has the value (compared as text). */
    static ArrayList<JSONObject> find(Object node, String key, String value, ArrayList<JSONObject> found) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (value.equals(object.getString(key))) {
                found.add(object);
            }
            for (Object child : object.values()) {
                find(child, key, value, found);
            }
        } else if (node instanceof JSONArray) {
            for (Object child : (JSONArray) node) {
                find(child, key, value, found);
            }
        }
        return found;
    }
}
