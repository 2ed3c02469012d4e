/* Stand-in for the host's web page router (com.weltetia.common.deeplinkhelper.DeepLinkMHelper). */
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.os.Bundle;

public class DeepLinkMHelper {
    public static void startWebActivity(Activity activity, Bundle bundle) {
        DeepLinkCommonHelper.startActivityDirect(activity, "webactivity", bundle);
    }
}
