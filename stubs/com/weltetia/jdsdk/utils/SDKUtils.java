/* Stand-in for the host's SDK helper (com.weltetia.jdsdk.utils.SDKUtils). */
package com.weltetia.jdsdk.utils;

import android.os.Build;

public class SDKUtils {
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
