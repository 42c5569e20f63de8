package com.landaren.telemetry;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.landaren.telemetry.base.ContextUtils;
import com.landaren.telemetry.base.PathUtils;
import com.landaren.telemetry.base.annotations.JNINamespace;

/**
 * Native side of telemetry logging, this class will manage a native service.
 * the service will upload log to kibana and the log upload service.
 */

@JNINamespace("mihoyo::telemetry")
class TelemetryImpl {
    private static final String TAG = "TelemetryImpl";// Tag for debug
    private static final String LIBRARY_NAME = "telemetry";
    /**
     * Guards ensureInitialized so the thread start and the library load each happen once, even
     * with concurrent callers.
     */
    private static final Object sLoadLock = new Object();// lock for loading library and initialize.
    private static final HandlerThread sInitThread = new HandlerThread("TelemetryInit"); // initialize thread of the handle.
    /**
     * Written only on the init thread; volatile so reads from other threads see it once set.
     */
    private static volatile boolean sInitThreadInitDone = false;
    private static volatile boolean sLibraryLoaded = false;
    /**
     * Opened once the native library is loaded; the init thread blocks on it before marking init
     * done.
     */
    private static final ConditionVariable sWaitForLibLoad = new ConditionVariable();

    public TelemetryImpl() {

    }

    /**
     * Unlike the other entry points, this initializes first, so its task is queued behind the init
     * task and runs after init is done.
     */
    public static void initEnv(Context context, final long logLevel, final long useStatus) {
        ensureInitialized(context);
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                // Calls made before ensureInitialized are dropped with only a debug log, never
                // queued for later.
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeInitEnv(logLevel, useStatus);
                } else {
                    Log.d(TAG, "Warning:invoke setConfig without init");
                }
            }
        });
    }

    /**
     * set config for the telemetry.
     *
     * @param config : string to specific the config.
     */
    public static void setConfig(final String config) {
        // Tasks run on the init thread in posting order; one posted before the init task finds the
        // flag false and is dropped.
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeSetConfig(config);
                } else {
                    Log.d(TAG, "Warning:invoke setConfig without init");
                }
            }
        });
    }

    /**
     * Start the native kibana report service.
     *
     * @param url :the report url.
     */
    public static void startKibanaService(final String url) {
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeStartKibanaService(url);
                } else {
                    Log.d(TAG, "Warning:invoke startKibanaService without init");
                }
            }
        });
    }

    /**
     * Stop the native kibana service.
     *
     * @param url : the report url.
     */
    public static void stopKibanaService(final String url) {
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeStopKibanaService(url);
                } else {
                    Log.d(TAG, "Warning: invoke stopKibanaService without init");
                }
            }
        });
    }

    /**
     * report a message to kibana server.
     *
     * @param url        : url to report.
     * @param msg        : message in format string.
     */
    public static void reportToKibana(final String url, final String msg, final int msg_type, final boolean ignore_key) {
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeReportToKibana(url, msg, msg_type, ignore_key);
                } else {
                    Log.d(TAG, "Warning: invoke reportToKibana without init");
                }
            }
        });
    }

    /**
     * begin log upload service
     */
    public static void startLogUploadService(final String thread_type) {
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeStartLogUploadService(thread_type);
                } else {
                    Log.d(TAG, "Warning: invoke startLogUploadService without init");
                }
            }
        });
    }

    /**
     * stop the native log upload service.
     */
    public static void stopLogUploadService(final String thread_type) {
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeStopLogUploadService(thread_type);
                } else {
                    Log.d(TAG, "Warning: invoke stopLogUploadService without init");
                }
            }
        });
    }

    /**
     * report a message to the log upload server.
     */
    public static void reportToLogUpload(final String log_entry, final String log_level, final int tag, final boolean ignore_key) {
        postToInitThread(new Runnable() {
            @Override
            public void run() {
                if (sInitThreadInitDone) {
                    TelemetryImplJni.get().nativeReportToLogUpload(log_entry, log_level, tag, ignore_key);
                } else {
                    Log.d(TAG, "Warning:invoke reportToLogUpload without init");
                }
            }
        });
    }

    /* ensure initialize on sInitThread. */
    public static void ensureInitialized(@NonNull Context context) {
        // Context and path setup run on every call; only the thread start and library load are
        // guarded by the flags.
        synchronized (sLoadLock) {
            ContextUtils.initApplicationContext(context);
            PathUtils.setPrivateDataDirectorySuffix(LIBRARY_NAME, LIBRARY_NAME);
            if (!sInitThreadInitDone) {
                // Checking isAlive keeps a second call from starting the thread again, which would
                // throw.
                if (!sInitThread.isAlive()) {
                    sInitThread.start();
                }
                // Posted before the library loads; the init task waits on sWaitForLibLoad, so it
                // cannot finish before loadLibrary returns.
                postToInitThread(new Runnable() {
                    @Override
                    public void run() {
                        ensureInitializedOnInitThread();
                    }
                });
            }
            if (!sLibraryLoaded) {
                // If loading throws, the flag stays false, the condition stays closed and the init
                // thread stays blocked.
                System.loadLibrary(LIBRARY_NAME);
                Log.i(TAG, "Telemetry native library loaded!");
                sLibraryLoaded = true;
                sWaitForLibLoad.open();
            }
        }
    }

    static void ensureInitializedOnInitThread() {
        if (!sInitThreadInitDone) {
            // Blocks the init thread until ensureInitialized has loaded the library.
            sWaitForLibLoad.block();
            sInitThreadInitDone = true;
        }
    }

    private static boolean onInitThread() {
        // Before the thread has started, getLooper returns null, so this is true only on a thread
        // with no looper.
        return sInitThread.getLooper() == Looper.myLooper();
    }

    public static void postToInitThread(final Runnable r) {
        if (onInitThread()) {
            r.run();
        } else {
            // Requires sInitThread to be started; before that getLooper returns null and the
            // call is dropped.
            Looper looper = sInitThread.getLooper();
            if (looper != null) {
                new Handler(looper).post(r);
            } else {
                Log.d(TAG, "Warning: invoke postToInitThread without init");
            }
        }
    }

    // Native method declaration.
    interface Natives {
        void nativeInitEnv(long log_level, long use_status);

        void nativeSetConfig(String config);

        void nativeStartKibanaService(String thread_type);

        void nativeStopKibanaService(String thread_type);

        void nativeReportToKibana(String log_entry, String log_level, int tag, boolean ignore_key);

        void nativeStartLogUploadService(String thread_type);

        void nativeStopLogUploadService(String thread_type);

        void nativeReportToLogUpload(String log_entry, String log_level, int tag, boolean ignore_key);
    }
}
