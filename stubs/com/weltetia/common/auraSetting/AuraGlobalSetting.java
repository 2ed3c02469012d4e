/* Stand-in for the host's global setup (com.weltetia.common.auraSetting.AuraGlobalSetting): keeps the
 * application that the other stand-ins use as their context. */
package com.weltetia.common.auraSetting;

import android.app.Application;

public class AuraGlobalSetting {
    private static Application application;

    public static void initJdMallBaseApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
