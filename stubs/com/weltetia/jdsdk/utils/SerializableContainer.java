/* Stand-in for the host's intent extra holder (com.weltetia.jdsdk.utils.SerializableContainer). */
package com.weltetia.jdsdk.utils;

import java.io.Serializable;
import java.util.Map;

public class SerializableContainer implements Serializable {
    private Map<String, String> map;

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
