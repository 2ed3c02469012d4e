/* Stand-in for the host's log (com.weltetia.corelib.utils.Log): level flags set by CoreLibGateWay.init,
 * lines handed on to android.util.Log. */
package com.weltetia.corelib.utils;

public class Log {
    public static boolean D = false;
    public static boolean E = false;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
