/* Part of the server stand-in (it stands in for the shop API server): one area's functionIds. */
package shopserver;

import com.alibaba.fastjson.JSONObject;

public interface Api {
    /** The functionIds this Api answers. */
    String[] functionIds();

    /**
     * The answer to one request, computed from its JSON params and the data: the whole of
     * stubs/shop-data.json, one section per area. State written into the data (follows, likes,
     * coupons taken) lasts until the server reloads it. Requests are answered one at a time.
     */
    JSONObject answer(String functionId, JSONObject params, JSONObject data);
}
