/* Stand-in for the host's tab page adapter
 * (com.weltetia.common.model.smarttablayout.utils.FragmentPagerItemAdapter): the served SmartTabLayout
 * 1.6.1 one. */
package com.weltetia.common.model.smarttablayout.utils;

import android.support.v4.app.FragmentManager;

public class FragmentPagerItemAdapter extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter {
    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }
}
