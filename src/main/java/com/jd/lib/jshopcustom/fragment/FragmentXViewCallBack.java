package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.xview.XViewHost;
import com.weltetia.common.XView.XView;
import com.weltetia.common.XView.XViewCallBack;

/**
 * Hands an XView shown for the fragment (the follow gift) to its activity, whose back key closes it
 * first.
 */
class FragmentXViewCallBack implements XViewCallBack {
    private final JShopBaseFragment fragment;

    FragmentXViewCallBack(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onXViewDisplayed(XView xView) {
        fragment.activity.xViewHost = new XViewHost(xView);
    }
}
