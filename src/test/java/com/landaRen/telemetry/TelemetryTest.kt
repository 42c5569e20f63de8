package com.landaren.telemetry

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Without the native telemetry library the SDK still starts: initEnv logs the failed load and the
 * later calls wait behind the unfinished init instead of throwing.
 */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {

    @Test
    fun callsWithoutTheNativeLibraryDoNotThrow() {
        Telemetry.initEnv(RuntimeEnvironment.getApplication(), 0, 0)
        Telemetry.setConfig("{\"area\":\"cn\"}")
        Telemetry.startKibanaService("https://h5log.example/")
        Telemetry.reportToKibana("https://h5log.example/", "{}", 0, true)
    }
}
