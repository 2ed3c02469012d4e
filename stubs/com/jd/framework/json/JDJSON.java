/* Stand-in for the host's JSON entry point (com.jd.framework.json.JDJSON): hands on to fastjson. */
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;

public class JDJSON {
    public static JDJSONObject parseObject(String text) {
        return JDJSONObject.wrap(JSON.parseObject(text));
    }
}
