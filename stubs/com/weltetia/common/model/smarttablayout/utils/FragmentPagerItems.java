/* Stand-in for the host's tab page list (com.weltetia.common.model.smarttablayout.utils.FragmentPagerItems):
 * the served SmartTabLayout 1.6.1 one. */
package com.weltetia.common.model.smarttablayout.utils;

import android.content.Context;

public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems {
    public FragmentPagerItems(Context context) {
        super(context);
    }
}
