/*
 * Tells whether the note app is installed by asking the package manager for its package.
 */
package com.lorvodex.xhssharesdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class XhsShareSdkTools {
    /** Package of the app notes are shared to. */
    public static final String XHS_PACKAGE = "com.lorvodex.xhs";

    private XhsShareSdkTools() {
    }

    public static boolean isXhsInstalled(Context context) {
        try {
            // Only presence matters, so no extra info flags are requested; a missing package
            // throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(XHS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
