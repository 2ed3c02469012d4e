/* Stand-in for the host's layout inflater (com.weltetia.common.utils.ImageUtil). */
package com.weltetia.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class ImageUtil {
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    /** Inflates with the application as the views' context. */
    public static View inflate(int layoutId, ViewGroup root) {
        return inflate(AuraGlobalSetting.getApplication(), layoutId, root);
    }
}
