package com.jd.lib.jshopcustom.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.weltetia.corelib.utils.Log;

/**
 * Puts a fragment into a screen's container.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Replaces whatever the container holds with the given instance or, when there is none, with a
     * new instance of fragmentClass that gets args as its arguments. Returns the fragment shown, or
     * null when the class cannot be instantiated.
     */
    public static Fragment replaceFragment(FragmentManager manager, int containerId, Fragment fragment,
                                           Class<? extends Fragment> fragmentClass, Bundle args) {
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                Log.e("FragmentUtils", "cannot create " + fragmentClass.getName());
                return null;
            }
            fragment.setArguments(args);
        }
        manager.beginTransaction().replace(containerId, fragment, fragmentClass.getName()).commitAllowingStateLoss();
        return fragment;
    }
}
