/* Stand-in for the host's page source (com.weltetia.common.entity.SourceEntity): where a page was opened from. */
package com.weltetia.common.entity;

import java.io.Serializable;

public class SourceEntity implements Serializable {
    public final String sourceType;
    public final String sourceValue;

    public SourceEntity(String sourceType, String sourceValue) {
        this.sourceType = sourceType;
        this.sourceValue = sourceValue;
    }

    @Override
    public String toString() {
        return "SourceEntity{" + sourceType + ", " + sourceValue + "}";
    }
}
