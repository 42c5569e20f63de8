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
    public static String getString(Context context, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (String) runtimeDirector.invocationDispatch(0, null, context, key);
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return ((Integer) runtimeDirector.invocationDispatch(1, null, context, key)).intValue();
        }
        // A missing key returns -1, which is indistinguishable from a stored -1. Use containsKey
        // when that matters.
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static long getLong(Context context, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return ((Long) runtimeDirector.invocationDispatch(2, null, context, key)).longValue();
        }
        // Like getInt, a missing key returns -1.
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).getLong(key, -1);
    }

    public static boolean getBoolean(Context context, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return ((Boolean) runtimeDirector.invocationDispatch(3, null, context, key)).booleanValue();
        }
        // A missing key returns false.
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * commit() writes synchronously and returns whether the write reached disk, so this can block
     * the calling thread.
     */
    public static boolean saveString(Context context, String key, String value) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return ((Boolean) runtimeDirector.invocationDispatch(4, null, context, key, value)).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Here fileName is the preferences file name and key the key, unlike the two-argument overload.
     */
    public static boolean saveString(Context context, String fileName, String key, String value) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return ((Boolean) runtimeDirector.invocationDispatch(5, null, context, fileName, key, value)).booleanValue();
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Here fileName names the file and key is the key removed from it.
     */
    public static boolean removeString(Context context, String fileName, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return ((Boolean) runtimeDirector.invocationDispatch(6, null, context, fileName, key)).booleanValue();
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static boolean removeString(Context context, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return ((Boolean) runtimeDirector.invocationDispatch(7, null, context, key)).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Here fileName names the file. Unlike getString(Context, String), this does not read the default
     * file.
     */
    public static String getString(Context context, String fileName, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return (String) runtimeDirector.invocationDispatch(8, null, context, fileName, key);
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean saveInt(Context context, String key, int value) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return ((Boolean) runtimeDirector.invocationDispatch(9, null, context, key, Integer.valueOf(value))).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static boolean saveLong(Context context, String key, long value) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return ((Boolean) runtimeDirector.invocationDispatch(10, null, context, key, Long.valueOf(value))).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            return ((Boolean) runtimeDirector.invocationDispatch(11, null, context, key, Boolean.valueOf(value))).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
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
            context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    public static void clear(Context context, String fileName) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, null, context, fileName);
        } else {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * Checks only the default file. containsKey with three arguments checks a named file.
     */
    public static boolean containsKey(Context context, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            return ((Boolean) runtimeDirector.invocationDispatch(14, null, context, key)).booleanValue();
        }
        return context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).contains(key);
    }

    public static boolean containsKey(Context context, String fileName, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            return ((Boolean) runtimeDirector.invocationDispatch(15, null, context, fileName, key)).booleanValue();
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * This does the same as removeString(Context, String), but uses apply(), so it returns before
     * the write and gives no success flag.
     */
    public static void remove(Context context, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, null, context, key);
        } else {
            context.getSharedPreferences("mihoyo_sdk_preference", Context.MODE_PRIVATE).edit().remove(key).apply();
        }
    }

    /**
     * Here fileName names the file and key is the key.
     */
    public static void remove(Context context, String fileName, String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, null, context, fileName, key);
        } else {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
        }
    }
}
