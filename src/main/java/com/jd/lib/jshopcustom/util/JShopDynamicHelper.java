package com.jd.lib.jshopcustom.util;

import com.weltetia.common.BaseActivity;

/**
 * Runs a feed's row tasks on the main thread of its screen, after the click that asked for them
 * has been handled, one after another in the order asked.
 */
public class JShopDynamicHelper {
    private final BaseActivity activity;

    public JShopDynamicHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void execute(Runnable task) {
        activity.post(task);
    }
}
