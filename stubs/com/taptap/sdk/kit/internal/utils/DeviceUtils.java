// Stand-in for the TapTap SDK (not served on Maven Central): the pieces its event provider reads; values come from the device as Android reports them, and no TapTap service is registered.
package com.taptap.sdk.kit.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceBrand() { return Build.BRAND; }

    public static String getDeviceModel() { return Build.MODEL; }

    public static int[] getDeviceSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getOS() { return Build.VERSION.RELEASE; }

    public static String getOSType() { return "android"; }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCPUAbi() { return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : ""; }

    public static String getCPUHardware() { return Build.HARDWARE; }

    public static long getRemainingRomSize() { return Environment.getDataDirectory().getFreeSpace(); }

    public static long getDeviceTotalRom(Context context) { return Environment.getDataDirectory().getTotalSpace(); }

    public static long getRemainingRamSize(Context context) { return memory(context).availMem; }

    public static long getDeviceTotalRam(Context context) { return memory(context).totalMem; }

    /** No IMEI without the phone permission the SDK does not hold. */
    public static String getIMEI(Context context) { return ""; }

    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }
}
