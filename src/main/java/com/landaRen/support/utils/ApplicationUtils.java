package com.landaRen.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Facts about the host app. */
public class ApplicationUtils {

    private ApplicationUtils() {
    }

    /** True when the app is built debuggable. */
    public static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
