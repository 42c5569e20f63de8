package com.tencent.tp;

import android.util.Log;

/**
 * Hands a finished report line (a dialog choice or a download result) to the log.
 */
public class ReportUtils {

    private static final String TAG = "TpReport";

    public static void report(String text) {
        Log.i(TAG, text);
    }
}
