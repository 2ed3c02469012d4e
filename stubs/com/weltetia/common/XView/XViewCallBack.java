/* Stand-in for the host's XView callback (com.weltetia.common.XView.XViewCallBack): told when an
 * XView (the follow-gift layer) shows. */
package com.weltetia.common.XView;

public interface XViewCallBack {
    void onXViewDisplayed(XView xView);
}
