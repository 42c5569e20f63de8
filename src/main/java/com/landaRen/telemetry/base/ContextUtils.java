/*
 * Keeps one process-wide context for the telemetry classes; getApplicationContext returns null
 * until initApplicationContext has run.
 */
package com.landaren.telemetry.base;

import android.content.Context;

/**
 * Holds the application context for the telemetry classes.
 */
public final class ContextUtils {
    private static Context sApplicationContext;

    private ContextUtils() {
    }

    public static void initApplicationContext(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when that context has no application context.
        sApplicationContext = appContext != null ? appContext : context;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
