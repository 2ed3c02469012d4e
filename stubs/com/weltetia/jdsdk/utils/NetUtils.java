/* Stand-in for the host's network state (com.weltetia.jdsdk.utils.NetUtils), read from the
 * ConnectivityManager. */
package com.weltetia.jdsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class NetUtils {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AuraGlobalSetting.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
