/* Stand-in for the host's screen metrics (com.weltetia.jdsdk.utils.DPIUtil), from the display metrics. */
package com.weltetia.jdsdk.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DPIUtil {
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }
}
