/*
 * Keeps userVisible in step with the fragment's visibility hint each time the hint changes.
 */
package com.jd.lib.jshopcustom.fragment;

import com.weltetia.cleanmvp.ui.BaseFragment;

public abstract class JShopGoodShopBaseFragment extends BaseFragment {

	protected boolean userVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			userVisible = true;
		}else {
			userVisible = false;
		}
	}

}
