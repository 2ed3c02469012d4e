/* Stand-in for the host's JSON object (com.jd.framework.json.JDJSONObject): a fastjson JSONObject
 * with the opt* accessors; nested objects and arrays come back as JDJSONObject / JDJSONArray that
 * share their contents with this one. */
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JDJSONObject extends JSONObject {
    public JDJSONObject() {
    }

    public JDJSONObject(Map<String, Object> map) {
        super(map);
    }

    static JDJSONObject wrap(Object value) {
        if (value instanceof JDJSONObject) {
            return (JDJSONObject) value;
        }
        return value instanceof JSONObject ? new JDJSONObject(((JSONObject) value).getInnerMap()) : null;
    }

    @Override
    public JDJSONObject getJSONObject(String key) {
        return wrap(super.getJSONObject(key));
    }

    @Override
    public JDJSONArray getJSONArray(String key) {
        return JDJSONArray.wrap(super.getJSONArray(key));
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
        return optLong(key, 0L);
    }

    public long optLong(String key, long defaultValue) {
        try {
            Long value = getLong(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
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

    public double optDouble(String key, double defaultValue) {
        try {
            Double value = getDouble(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
