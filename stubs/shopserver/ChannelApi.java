/* Part of the server stand-in (it stands in for the shop API server): the dynamic channel's
 * configuration, section "channel" of the data. getDoc answers the document its "key" names (tab52:
 * the tab order) as "tabList"; getShopActivityTab answers the title image, the user's own shop and
 * whether the "mine" icon shows (only with a shop). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ChannelApi implements Api {
    @Override
    public String[] functionIds() {
        return new String[]{"getDoc", "getShopActivityTab"};
    }

    @Override
    public JSONObject answer(String functionId, JSONObject params, JSONObject data) {
        JSONObject channel = data.getJSONObject("channel");
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        if ("getDoc".equals(functionId)) {
            JSONArray doc = channel.getJSONObject("docs").getJSONArray(params.getString("key"));
            answer.put("tabList", doc == null ? new JSONArray() : doc);
        } else {
            JSONObject shop = channel.getJSONObject("shopInfo");
            answer.put("titleImg", channel.getString("titleImg"));
            answer.put("showMine", shop != null);
            answer.put("shopInfo", shop);
        }
        return answer;
    }
}
