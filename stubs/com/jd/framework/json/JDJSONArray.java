/* Stand-in for the host's JSON array (com.jd.framework.json.JDJSONArray): a fastjson JSONArray whose
 * optJSONObject gives views that share their contents with this array. */
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class JDJSONArray extends JSONArray {
    public JDJSONArray(List<Object> list) {
        super(list);
    }

    static JDJSONArray wrap(JSONArray array) {
        if (array == null || array instanceof JDJSONArray) {
            return (JDJSONArray) array;
        }
        return new JDJSONArray(array);
    }

    /** The object at index, or null when the index is out of range or holds no object. */
    public JDJSONObject optJSONObject(int index) {
        return index >= 0 && index < size() ? JDJSONObject.wrap(get(index)) : null;
    }

    public String optString(int index) {
        Object value = index >= 0 && index < size() ? get(index) : null;
        return value == null ? "" : value.toString();
    }
}
