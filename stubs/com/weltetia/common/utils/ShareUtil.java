/* Stand-in for the host's share panel (com.weltetia.common.utils.ShareUtil): starts a plain-text
 * ACTION_SEND chooser with the title, the content and the link. */
package com.weltetia.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.weltetia.common.entity.ShareInfo;

public class ShareUtil {
    public static void panel(Activity activity, ShareInfo info) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.title);
        send.putExtra(Intent.EXTRA_TEXT, info.content + " " + info.url);
        activity.startActivity(Intent.createChooser(send, info.title));
    }
}
