package com.landaRen.sdk.webview.common.system.software.keyboard;

import android.util.DisplayMetrics;

/**
 * The window's display metrics as the keyboard height provider last measured them.
 */
public final class DisplayMetricsHolder {

    private static DisplayMetrics windowDisplayMetrics;

    private DisplayMetricsHolder() {
    }

    public static void setWindowDisplayMetrics(DisplayMetrics metrics) {
        windowDisplayMetrics = metrics;
    }

    public static DisplayMetrics getWindowDisplayMetrics() {
        return windowDisplayMetrics;
    }
}
