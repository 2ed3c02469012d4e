/* Stand-in for the host's share content (com.weltetia.common.entity.ShareInfo). */
package com.weltetia.common.entity;

import android.graphics.Bitmap;

public class ShareInfo {
    public final String title;
    public final String content;
    public final String url;
    public final String iconUrl;

    /** summary, wxMomentsContent, eventFrom and shareBitmap are for share channels the stand-in lacks. */
    public ShareInfo(String title, String content, String summary, String url, String wxMomentsContent,
                     String eventFrom, String iconUrl, Bitmap shareBitmap) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.iconUrl = iconUrl;
    }
}
