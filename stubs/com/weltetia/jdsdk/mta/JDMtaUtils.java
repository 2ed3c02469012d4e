/* Stand-in for the host's statistics (com.weltetia.jdsdk.mta.JDMtaUtils): keeps what it is given, in
 * order, and sends nothing. Each record is {eventId, eventParam, pageId}; a page view is
 * {"PV", page class name, pageId}. */
package com.weltetia.jdsdk.mta;

import android.content.Context;

import java.util.ArrayList;

public class JDMtaUtils {
    public static final ArrayList<String[]> records = new ArrayList<>();

    /** page: the page object or its class name. */
    public static void sendPagePv(Context context, Object page, String pageParam, String pageId, String shopId) {
        records.add(new String[]{"PV", page instanceof String ? (String) page : page.getClass().getName(), pageId});
    }

    /** page: the page object or its class name. */
    public static void sendCommonData(Context context, String eventId, String eventParam, String eventFunc,
                                      Object page, String pageParam, String nextClassName, String nextPageParam,
                                      String pageId, String shopId) {
        records.add(new String[]{eventId, eventParam, pageId});
    }
}
