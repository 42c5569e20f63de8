package com.landaren.telemetry;

import android.content.Context;
import android.util.Log;

/**
 * Entry of the telemetry reporter: hands each call to the native implementation through
 * {@link TelemetryImpl}. When the native library cannot be loaded, initEnv logs it and the calls
 * stay queued behind the unfinished init, so nothing is reported.
 */
public final class Telemetry {
    private static final String TAG = "Telemetry";

    private Telemetry() {
    }

    public static void initEnv(Context context, long logLevel, long useStatus) {
        try {
            TelemetryImpl.initEnv(context, logLevel, useStatus);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "telemetry native library not loaded", e);
        }
    }

    public static void setConfig(String config) {
        TelemetryImpl.setConfig(config);
    }

    public static void startKibanaService(String url) {
        TelemetryImpl.startKibanaService(url);
    }

    public static void reportToKibana(String url, String msg, int msgType, boolean ignoreKey) {
        TelemetryImpl.reportToKibana(url, msg, msgType, ignoreKey);
    }

    public static void startLogUploadService(String url) {
        TelemetryImpl.startLogUploadService(url);
    }

    /**
     * TelemetryImpl names its first two parameters log_entry and log_level; as in reportToKibana,
     * whose first one it documents as the url, the native side takes the URL first, the entry second.
     */
    public static void reportToLogUpload(String url, String logEntry, int tag, boolean ignoreKey) {
        TelemetryImpl.reportToLogUpload(url, logEntry, tag, ignoreKey);
    }
}
