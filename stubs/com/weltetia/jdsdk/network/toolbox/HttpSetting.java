/* Stand-in for the host's request description (com.weltetia.jdsdk.network.toolbox.HttpSetting). */
package com.weltetia.jdsdk.network.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSetting {
    String host;
    String functionId;
    final JSONObject jsonParams = new JSONObject();
    HttpGroup.OnCommonListener listener;
    /** 1: the activity's loading dialog shows while the request runs; 0: no loading effect. */
    int effect = 1;
    /** Whether a failed request tells the user with a toast. */
    boolean notifyUser = true;
    boolean useFastJsonParser;

    public void setHost(String host) {
        this.host = host;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void putJsonParam(String key, Object value) {
        try {
            jsonParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setListener(HttpGroup.OnCommonListener listener) {
        this.listener = listener;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public void setUseFastJsonParser(boolean useFastJsonParser) {
        this.useFastJsonParser = useFastJsonParser;
    }
}
