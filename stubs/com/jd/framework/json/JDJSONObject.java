/* Stand-in for the host's JSON object (com.jd.framework.json.JDJSONObject): a fastjson JSONObject
 * with the opt* accessors; optJSONObject / optJSONArray give views that share their contents with
 * this one. */
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JDJSONObject extends JSONObject {
    public JDJSONObject(Map<String, Object> map) {
        super(map);
    }

    static JDJSONObject wrap(Object value) {
        if (value instanceof JDJSONObject) {
            return (JDJSONObject) value;
        }
        return value instanceof JSONObject ? new JDJSONObject(((JSONObject) value).getInnerMap()) : null;
    }

    /** The object under key, or null when it is missing or not an object. */
    public JDJSONObject optJSONObject(String key) {
        return wrap(get(key));
    }

    /** The array under key, or null when it is missing or not an array. */
    public JDJSONArray optJSONArray(String key) {
        Object value = get(key);
        return value instanceof JSONArray ? JDJSONArray.wrap((JSONArray) value) : null;
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int defaultValue) {
        try {
            Integer value = getInteger(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long optLong(String key) {
        try {
            Long value = getLong(key);
            return value == null ? 0L : value;
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        try {
            Boolean value = getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
