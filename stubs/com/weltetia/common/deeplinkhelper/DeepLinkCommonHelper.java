/* Stand-in for the host's page router (com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper): starts
 * an Intent for "deeplink://<host page>" carrying the bundle; nothing here answers it. */
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DeepLinkCommonHelper {
    public static void startActivityDirect(Activity activity, String host, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://" + host));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
