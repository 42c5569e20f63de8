/*
 * Initialises the CN identifier, registers a listener that records the fingerprint it is told of,
 * and generates with a config for device-1 without OAID. The test then checks the request the stub
 * server recorded, the 13-character fingerprint, and that obtain returns the same value.
 */
package com.landaren.platform.sdk.devicefp

import android.os.Looper
import com.landaren.platform.sdk.devicefp.cn.DeviceUniqueIdentifierCN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AccountRoutes
import stubserver.StubServer

/**
 * The CN fingerprint asks the server which properties to send, sends them with the seed, stores
 * the fingerprint it gets back and tells the listeners.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceFingerprintTest {

    @Test
    fun generateStoresTheServersFingerprint() {
        StubServer.start()
        var changed: String? = null
        DeviceUniqueIdentifierCN.init(RuntimeEnvironment.getApplication())
        DeviceUniqueIdentifierCN.registerFingerprintChangeListener(object : IFingerprintChangedListener {
            override fun onDeviceFingerprintChange(deviceFp: String) {
                changed = deviceFp
            }
        })
        DeviceUniqueIdentifierCN.generateWithConfig(
            ConfigBuilder("hkrpg_cn").deviceId("device-1").initOAID(false).build()
        )
        val end = System.currentTimeMillis() + 10000
        // Runs the main looper and sleeps 20 ms per pass until the listener fires or 10 s of real
        // time pass; on timeout changed!! below throws.
        while (changed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // last picks the newest fingerprint request, should several be recorded.
        val request = StubServer.received.last { it.path == AccountRoutes.FP_GET }
        assertTrue(request.body.contains("\"device_id\":\"device-1\""))
        assertEquals(13, changed!!.length)
        assertEquals(changed, DeviceUniqueIdentifierCN.obtain())
    }
}
