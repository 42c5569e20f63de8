// Stand-in for the native telemetry library (libtelemetry, not to be had): keeps the config it is
// given and posts each report, as a batch of one with its content MD5, to the URL the caller names.
// The callers hand it no key (each report says ignore_key), so the post carries no signature.
package com.landaren.telemetry.base.natives;

import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The native methods of the telemetry library, one per Java native call. They run on the
 * telemetry init thread, so a post may block it.
 */
public final class GEN_JNI {
    public static final boolean TESTING_ENABLED = false;

    public static final boolean REQUIRE_MOCK = false;

    private static final String TAG = "Telemetry";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The last config set (JSON). */
    private static volatile String config = "";

    private GEN_JNI() {
    }

    public static void com_landaren_telemetry_TelemetryImpl_nativeInitEnv(long logLevel, long useStatus) {
    }

    public static void com_landaren_telemetry_TelemetryImpl_nativeSetConfig(String config) {
        GEN_JNI.config = config;
    }

    public static void com_landaren_telemetry_TelemetryImpl_nativeStartKibanaService(String threadType) {
    }

    public static void com_landaren_telemetry_TelemetryImpl_nativeStopKibanaService(String threadType) {
    }

    public static void com_landaren_telemetry_TelemetryImpl_nativeReportToKibana(String logEntry, String logLevel, int tag, boolean ignoreKey) {
        post(logEntry, logLevel);
    }

    public static void com_landaren_telemetry_TelemetryImpl_nativeStartLogUploadService(String threadType) {
    }

    public static void com_landaren_telemetry_TelemetryImpl_nativeStopLogUploadService(String threadType) {
    }

    /** The callers hand the upload URL first and the entry second. */
    public static void com_landaren_telemetry_TelemetryImpl_nativeReportToLogUpload(String logEntry, String logLevel, int tag, boolean ignoreKey) {
        post(logEntry, logLevel);
    }

    public static void com_landaren_telemetry_TelemetryUrlFetcherImpl_onURLFetchComplete(long nativePtr, Object caller, String url, int type) {
    }

    private static void post(String url, String entry) {
        String body = "[" + entry + "]";
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).header("CONTENT-MD5", String.format("%032x",
                        new BigInteger(1, MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8)))))
                .post(RequestBody.create(body, JSON)).build()).execute()) {
            Log.d(TAG, "report to " + url + ": " + response.code() + " " + response.body().string());
        } catch (Exception e) {
            Log.w(TAG, "report to " + url + " failed", e);
        }
    }
}
