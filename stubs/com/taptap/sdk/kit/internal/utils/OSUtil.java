// Stand-in for the TapTap SDK (not served on Maven Central): the pieces its event provider reads; values come from the device as Android reports them, and no TapTap service is registered.
package com.taptap.sdk.kit.internal.utils;

public final class OSUtil {
    private OSUtil() {
    }

    /** Only the stock system is known here. */
    public static String getCustomOS(String brand) {
        return "android";
    }

    public static String getCustomOSVersion(String brand) {
        return android.os.Build.VERSION.RELEASE;
    }
}
