package com.landaren.hotfix.runtime.helper;

import android.util.Log;

/** Logcat output of the hotfix runtime, under the tag "elekto". */
public final class Logger {
    private static final String TAG = "elekto";

    private Logger() {
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
