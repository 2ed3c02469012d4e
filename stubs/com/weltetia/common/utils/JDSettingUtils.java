/* Stand-in for the host's user settings (com.weltetia.common.utils.JDSettingUtils): the Wi-Fi video
 * auto-play switch is the system property "jshop.wifiAutoPlay", on unless set to "false". */
package com.weltetia.common.utils;

public class JDSettingUtils {
    public static boolean isWifiVideoAutoPlay() {
        return !"false".equals(System.getProperty("jshop.wifiAutoPlay"));
    }
}
