package com.weltetia.common.XView;

/**
 * Stand-in for the host's XView callback: told when an XView (the follow-gift layer) shows.
 */
public interface XViewCallBack {
    void onXViewDisplayed(XView xView);
}
