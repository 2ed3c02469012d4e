/* Stand-in for the host's core-library start (com.weltetia.corelib.CoreLibGateWay): sets the log
 * levels and starts Fresco for the application that AuraGlobalSetting holds. */
package com.weltetia.corelib;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.weltetia.common.auraSetting.AuraGlobalSetting;
import com.weltetia.corelib.utils.Log;

public class CoreLibGateWay {
    public static void init(boolean debug) {
        Log.D = debug;
        Log.E = debug;
        // this host (Robolectric) has no native library dir: Fresco's SoLoader must not look for one
        SoLoader.setInTestMode();
        Fresco.initialize(AuraGlobalSetting.getApplication());
    }
}
