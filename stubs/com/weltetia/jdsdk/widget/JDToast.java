/* Stand-in for the host's toast view (com.weltetia.jdsdk.widget.JDToast): a plain Toast. */
package com.weltetia.jdsdk.widget;

import android.content.Context;
import android.widget.Toast;

public class JDToast extends Toast {
    public JDToast(Context context) {
        super(context);
    }
}
