package com.landaRen.support.utils;

import android.content.Context;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Thin wrappers over SharedPreferences. Overloads without a file argument use the fixed file in
 * name, and the others take the file name as their second parameter.
 */
public final class PreferenceTools {
    // Set by the hotfix runtime to redirect methods to a patch
    public static RuntimeDirector m__m;
    
    public static final String name = "mihoyo_sdk_preference";

    /**
     * A missing key and a stored empty string both return "", so the two cannot be told apart
     * here.
     */
    public static String getString(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (String) runtimeDirector.invocationDispatch(0, null, context, str);
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).getString(str, "");
    }

    public static int getInt(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return ((Integer) runtimeDirector.invocationDispatch(1, null, context, str)).intValue();
        }
        // A missing key returns -1, which is indistinguishable from a stored -1. Use contaisKey
        // when that matters.
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).getInt(str, -1);
    }

    public static long getLong(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return ((Long) runtimeDirector.invocationDispatch(2, null, context, str)).longValue();
        }
        // Like getInt, a missing key returns -1.
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).getLong(str, -1);
    }

    public static boolean getBoolean(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return ((Boolean) runtimeDirector.invocationDispatch(3, null, context, str)).booleanValue();
        }
        // A missing key returns false.
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).getBoolean(str, false);
    }

    /**
     * commit() writes synchronously and returns whether the write reached disk, so this can block
     * the calling thread.
     */
    public static boolean saveString(Context context, String str, String str2) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return ((Boolean) runtimeDirector.invocationDispatch(4, null, context, str, str2)).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).edit().putString(str, str2).commit();
    }

    /**
     * Here str is the preferences file name and str2 the key, unlike the two-argument overload.
     */
    public static boolean saveString(Context context, String str, String str2, String str3) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return ((Boolean) runtimeDirector.invocationDispatch(5, null, context, str, str2, str3)).booleanValue();
        }
        return context.getSharedPreferences(str, 0).edit().putString(str2, str3).commit();
    }

    /**
     * Here str names the file and str2 is the key removed from it.
     */
    public static boolean removeString(Context context, String str, String str2) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return ((Boolean) runtimeDirector.invocationDispatch(6, null, context, str, str2)).booleanValue();
        }
        return context.getSharedPreferences(str, 0).edit().remove(str2).commit();
    }

    public static boolean removeString(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return ((Boolean) runtimeDirector.invocationDispatch(7, null, context, str)).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).edit().remove(str).commit();
    }

    /**
     * Here str names the file. Unlike getString(Context, String), this does not read the default
     * file.
     */
    public static String getString(Context context, String str, String str2) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return (String) runtimeDirector.invocationDispatch(8, null, context, str, str2);
        }
        return context.getSharedPreferences(str, 0).getString(str2, "");
    }

    public static boolean saveInt(Context context, String str, int i) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return ((Boolean) runtimeDirector.invocationDispatch(9, null, context, str, Integer.valueOf(i))).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).edit().putInt(str, i).commit();
    }

    public static boolean saveLong(Context context, String str, long j) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return ((Boolean) runtimeDirector.invocationDispatch(10, null, context, str, Long.valueOf(j))).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).edit().putLong(str, j).commit();
    }

    public static boolean saveBoolean(Context context, String str, boolean z) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            return ((Boolean) runtimeDirector.invocationDispatch(11, null, context, str, Boolean.valueOf(z))).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).edit().putBoolean(str, z).commit();
    }

    /**
     * apply() is asynchronous and reports no result, unlike the save methods, which return
     * commit()'s outcome.
     */
    public static void clear(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, null, context);
        } else {
            context.getSharedPreferences("mihoyo_sdk_preference", 0).edit().clear().apply();
        }
    }

    public static void clear(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, null, context, str);
        } else {
            context.getSharedPreferences(str, 0).edit().clear().apply();
        }
    }

    /**
     * Checks only the default file. containsKey with three arguments checks a named file.
     */
    public static boolean contaisKey(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            return ((Boolean) runtimeDirector.invocationDispatch(14, null, context, str)).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", 0).contains(str);
    }

    public static boolean containsKey(Context context, String str, String str2) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            return ((Boolean) runtimeDirector.invocationDispatch(15, null, context, str, str2)).booleanValue();
        }
        return context.getSharedPreferences(str, 0).contains(str2);
    }

    /**
     * This does the same as removeString(Context, String), but uses apply(), so it returns before
     * the write and gives no success flag.
     */
    public static void remove(Context context, String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, null, context, str);
        } else {
            context.getSharedPreferences("mihoyo_sdk_preference", 0).edit().remove(str).apply();
        }
    }

    /**
     * Here str names the file and str2 is the key.
     */
    public static void remove(Context context, String str, String str2) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, null, context, str, str2);
        } else {
            context.getSharedPreferences(str, 0).edit().remove(str2).apply();
        }
    }
}
