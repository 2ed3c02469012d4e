/* Stand-in for the host's tab page (com.weltetia.common.model.smarttablayout.utils.FragmentPagerItem):
 * the served SmartTabLayout 1.6.1 one. */
package com.weltetia.common.model.smarttablayout.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentPagerItem extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem {
    protected FragmentPagerItem(CharSequence title, String className, Bundle args) {
        super(title, 1f, className, args);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, clazz.getName(), args);
    }
}
