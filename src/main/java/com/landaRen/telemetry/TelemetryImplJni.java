package com.landaren.telemetry;

import com.landaren.telemetry.base.JniStaticTestMocker;
import com.landaren.telemetry.base.NativeLibraryLoadedStatus;
import com.landaren.telemetry.base.natives.GEN_JNI;

/**
 * Forwards each Natives call to the matching static GEN_JNI entry point, or to a test mock when
 * one is set.
 */
class TelemetryImplJni implements TelemetryImpl.Natives {
    private static TelemetryImpl.Natives testInstance;

    public static final JniStaticTestMocker<TelemetryImpl.Natives> TEST_HOOKS = new JniStaticTestMocker<TelemetryImpl.Natives>() {
        @Override
        public void setInstanceForTesting(TelemetryImpl.Natives instance) {
            // Mocks can be installed only when testing is enabled, so an ordinary build can never
            // swap in a fake.
            if (!GEN_JNI.TESTING_ENABLED) {
                throw new RuntimeException("Tried to set a JNI mock when mocks aren't enabled!");
            }
            TelemetryImplJni.testInstance = instance;
        }
    };

    @Override
    public void nativeInitEnv(long log_level, long use_status) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeInitEnv(log_level, use_status);
    }

    @Override
    public void nativeSetConfig(String config) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeSetConfig(config);
    }

    @Override
    public void nativeStartKibanaService(String thread_type) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeStartKibanaService(thread_type);
    }

    @Override
    public void nativeStopKibanaService(String thread_type) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeStopKibanaService(thread_type);
    }

    @Override
    public void nativeReportToKibana(String log_entry, String log_level, int tag, boolean ignore_key) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeReportToKibana(log_entry, log_level, tag, ignore_key);
    }

    @Override
    public void nativeStartLogUploadService(String thread_type) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeStartLogUploadService(thread_type);
    }

    @Override
    public void nativeStopLogUploadService(String thread_type) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeStopLogUploadService(thread_type);
    }

    @Override
    public void nativeReportToLogUpload(String log_entry, String log_level, int tag, boolean ignore_key) {
        GEN_JNI.com_landaren_telemetry_TelemetryImpl_nativeReportToLogUpload(log_entry, log_level, tag, ignore_key);
    }

    public static TelemetryImpl.Natives get() {
        // With testing enabled, a set mock always wins; without one, REQUIRE_MOCK makes the
        // missing mock an error instead of using the real native code.
        if (GEN_JNI.TESTING_ENABLED) {
            if (testInstance != null) {
                return testInstance;
            }
            if (GEN_JNI.REQUIRE_MOCK) {
                throw new UnsupportedOperationException("No mock found for the native implementation for com.landaren.telemetry.TelemetryImpl.Natives. The current configuration requires all native implementations to have a mock instance.");
            }
        }
        // The false argument is passed to the native load check before a new forwarding instance
        // is handed out.
        NativeLibraryLoadedStatus.checkLoaded(false);
        // The instance holds no state, so a new one each call behaves the same as a shared one.
        return new TelemetryImplJni();
    }
}
