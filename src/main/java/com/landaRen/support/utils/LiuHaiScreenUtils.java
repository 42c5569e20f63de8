package com.landaRen.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowManager;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class LiuHaiScreenUtils {
    // Set by the hotfix runtime to redirect methods to a patch
    public static RuntimeDirector m__m;
    
    /**
     * A cutout reported by the platform on API 28 and above wins; otherwise the vendor checks
     * decide, without changing the status bar.
     */
    public static boolean isLiuHaiScreen(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return ((Boolean) runtimeDirector.invocationDispatch(0, null, activity)).booleanValue();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity.getWindow().getDecorView().getRootWindowInsets() != null && activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
            return true;
        } else {
            return deal(activity, false);
        }
    }

    /**
     * Returns true only if some vendor check finds a notch and the activity is in portrait. When
     * restoreStatusBar is true, it also restores the status bar in that case.
     */
    public static boolean deal(Activity activity, boolean restoreStatusBar) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return ((Boolean) runtimeDirector.invocationDispatch(1, null, activity, Boolean.valueOf(restoreStatusBar))).booleanValue();
        } else if (!huaweiHasNotchInScreen(activity) && !oppoHasNotchInScreen(activity) && !vivoHasNotchInScreen(activity) && !xiaomiHasNotchInScreen(activity)) {
            return false;
        } else {
            // A notched device in landscape still reports false here, so callers treat it like a
            // device without a notch.
            if (!isPortrait(activity)) {
                return false;
            }
            if (restoreStatusBar) {
                showStatusBar(activity);
            }
            return true;
        }
    }

    private static boolean isPortrait(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return ((Boolean) runtimeDirector.invocationDispatch(2, null, activity)).booleanValue();
        }
        // Orientation value 1 is portrait. Landscape and undefined both count as not portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    private static void showStatusBar(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, null, activity);
            return;
        }
        // The attributes are changed and then written back, because editing the returned object
        // alone does not update the window.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Clear FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS
        attributes.flags = attributes.flags & -1025;
        activity.getWindow().setAttributes(attributes);
        activity.getWindow().clearFlags(512);
    }

    /**
     * Probes a vendor class through reflection. Every lookup or invoke failure is logged and
     * reported as no notch, so this never throws on devices without the class.
     */
    private static boolean huaweiHasNotchInScreen(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return ((Boolean) runtimeDirector.invocationDispatch(4, null, context)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            boolean hasNotch = false;
            try {
                Class<?> notchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // The method is static, so the class object passed as the receiver is ignored by
                // invoke.
                hasNotch = ((Boolean) notchSizeUtil.getMethod("hasNotchInScreen", new Class[0]).invoke(notchSizeUtil, new Object[0])).booleanValue();
                LogUtils.i("huawei hasNotchInScreen:" + hasNotch);
                return hasNotch;
            } catch (ClassNotFoundException e) {
                LogUtils.e("huawei hasNotchInScreen ClassNotFoundException");
                return hasNotch;
            } catch (NoSuchMethodException e) {
                LogUtils.e("huawei hasNotchInScreen NoSuchMethodException");
                return hasNotch;
            } catch (Exception e) {
                LogUtils.e("huawei hasNotchInScreen Exception");
                return hasNotch;
            }
        }
    }

    private static boolean oppoHasNotchInScreen(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return ((Boolean) runtimeDirector.invocationDispatch(5, null, context)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            try {
                // A feature flag lookup needs no reflection. Any failure still falls back to
                // false.
                boolean hasSystemFeature = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                LogUtils.i("oppo hasNotchInScreen:" + hasSystemFeature);
                return hasSystemFeature;
            } catch (Exception e) {
                LogUtils.e("oppo hasNotchInScreen Exception");
                return false;
            }
        }
    }

    /**
     * Same pattern as the Huawei probe: a missing class or method means no notch.
     */
    private static boolean vivoHasNotchInScreen(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return ((Boolean) runtimeDirector.invocationDispatch(6, null, context)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            boolean hasNotch = false;
            try {
                Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
                // 32 is the notch feature id
                hasNotch = ((Boolean) ftFeature.getMethod("isFeatureSupport", Integer.TYPE).invoke(ftFeature, 32)).booleanValue();
                LogUtils.i("vivo hasNotchInScreen:" + hasNotch);
                return hasNotch;
            } catch (ClassNotFoundException e) {
                LogUtils.e("vivo hasNotchInScreen ClassNotFoundException");
                return hasNotch;
            } catch (NoSuchMethodException e) {
                LogUtils.e("vivo hasNotchInScreen NoSuchMethodException");
                return hasNotch;
            } catch (Exception e) {
                LogUtils.e("vivo hasNotchInScreen Exception");
                return hasNotch;
            }
        }
    }

    private static boolean xiaomiHasNotchInScreen(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return ((Boolean) runtimeDirector.invocationDispatch(7, null, context)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Stays 0 when the property lookup fails, so an exception reads as no notch.
            int notch = 0;
            try {
                Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                notch = ((Integer) systemProperties.getMethod("getInt", String.class, Integer.TYPE).invoke(systemProperties, "ro.miui.notch", 0)).intValue();
                LogUtils.i("xiaomi hasNotchInScreen:" + notch);
            } catch (Exception e) {
                LogUtils.e("xiaomi hasNotchInScreen Exception");
            }
            // Only the exact value 1 counts. Any other stored value means no notch.
            if (notch == 1) {
                return true;
            }
            return false;
        }
    }
}
