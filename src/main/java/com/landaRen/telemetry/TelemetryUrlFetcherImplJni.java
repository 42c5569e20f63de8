package com.landaren.telemetry;

import com.landaren.telemetry.base.JniStaticTestMocker;
import com.landaren.telemetry.base.NativeLibraryLoadedStatus;
import com.landaren.telemetry.base.natives.GEN_JNI;

class TelemetryUrlFetcherImplJni implements TelemetryUrlFetcherImpl.Natives {
    private static TelemetryUrlFetcherImpl.Natives testInstance;

    public static final JniStaticTestMocker<TelemetryUrlFetcherImpl.Natives> TEST_HOOKS = new JniStaticTestMocker<TelemetryUrlFetcherImpl.Natives>() {
        @Override
        public void setInstanceForTesting(TelemetryUrlFetcherImpl.Natives instance) {
            // Mocks can be set only when testing is enabled, so ordinary builds always use the
            // native path.
            if (!GEN_JNI.TESTING_ENABLED) {
                throw new RuntimeException("Tried to set a JNI mock when mocks aren't enabled!");
            }
            TelemetryUrlFetcherImplJni.testInstance = instance;
        }
    };

    @Override
    public void onURLFetchComplete(long nativePtr, TelemetryUrlFetcherImpl caller, String url, int type) {
        GEN_JNI.com_landaren_telemetry_TelemetryUrlFetcherImpl_onURLFetchComplete(nativePtr, caller, url, type);
    }

    public static TelemetryUrlFetcherImpl.Natives get() {
        // A set mock takes precedence; with REQUIRE_MOCK and no mock, this throws rather than
        // touching native code.
        if (GEN_JNI.TESTING_ENABLED) {
            if (testInstance != null) {
                return testInstance;
            }
            if (GEN_JNI.REQUIRE_MOCK) {
                throw new UnsupportedOperationException("No mock found for the native implementation for com.landaren.telemetry.TelemetryUrlFetcherImpl.Natives. The current configuration requires all native implementations to have a mock instance.");
            }
        }
        // Checks the native load status before returning a stateless forwarder; a new one per call
        // is equivalent.
        NativeLibraryLoadedStatus.checkLoaded(false);
        return new TelemetryUrlFetcherImplJni();
    }
}
