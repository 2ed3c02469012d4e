/* Stand-in for the host's XView (com.weltetia.common.XView.XView): a layer drawn over the activity's
 * own views showing a text (not a dialog, so the back key still reaches the activity, which closes it
 * first). */
package com.weltetia.common.XView;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class XView {
    private final TextView view;

    public XView(Activity activity, String text) {
        view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xCC000000);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isXViewShow() {
        return view.getParent() != null;
    }

    public void closeXView() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
