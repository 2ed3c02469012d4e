/* Stand-in for the host's response (com.weltetia.jdsdk.network.toolbox.HttpResponse). */
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

public class HttpResponse {
    private final JDJSONObject fastJsonObject;

    HttpResponse(JDJSONObject fastJsonObject) {
        this.fastJsonObject = fastJsonObject;
    }

    /** The answer, parsed only for settings made with setUseFastJsonParser(true); else null. */
    public JDJSONObject getFastJsonObject() {
        return fastJsonObject;
    }
}
