package com.landaren.telemetry.base.natives;

/**
 * The native methods of the telemetry library, one per Java native call.
 */
public final class GEN_JNI {
    public static final boolean TESTING_ENABLED = false;

    public static final boolean REQUIRE_MOCK = false;

    private GEN_JNI() {
    }

    public static native void com_landaren_telemetry_TelemetryImpl_nativeInitEnv(long logLevel, long useStatus);

    public static native void com_landaren_telemetry_TelemetryImpl_nativeSetConfig(String config);

    public static native void com_landaren_telemetry_TelemetryImpl_nativeStartKibanaService(String threadType);

    public static native void com_landaren_telemetry_TelemetryImpl_nativeStopKibanaService(String threadType);

    public static native void com_landaren_telemetry_TelemetryImpl_nativeReportToKibana(String logEntry, String logLevel, int tag, boolean ignoreKey);

    public static native void com_landaren_telemetry_TelemetryImpl_nativeStartLogUploadService(String threadType);

    public static native void com_landaren_telemetry_TelemetryImpl_nativeStopLogUploadService(String threadType);

    public static native void com_landaren_telemetry_TelemetryImpl_nativeReportToLogUpload(String logEntry, String logLevel, int tag, boolean ignoreKey);

    public static native void com_landaren_telemetry_TelemetryUrlFetcherImpl_onURLFetchComplete(long nativePtr, Object caller, String url, int type);
}
