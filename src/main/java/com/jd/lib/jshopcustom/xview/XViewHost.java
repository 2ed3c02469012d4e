package com.jd.lib.jshopcustom.xview;

import com.weltetia.common.XView.XView;

/**
 * Holds the host's XView dialog while it shows over a plug-in screen, so that the back key can
 * close it first.
 */
public class XViewHost {
    public XView xView;

    public XViewHost(XView xView) {
        this.xView = xView;
    }
}
