package com.jd.lib.jshopcustom.ui;

/**
 * The plug-in overlay shown over a screen. While it is active, back closes it and the screen's
 * resume is passed on to it.
 */
public class PluginController {
    public boolean active = false;

    public void close() {
        active = false;
    }

    public void onHostResume() {
    }

    public void afterHostResume() {
    }
}
