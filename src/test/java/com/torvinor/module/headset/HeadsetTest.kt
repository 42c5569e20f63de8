/*
 * Grants the bluetooth connect permission through the shadow application and checks the two
 * synchronous answers invokeReturn gives. It then sends a headset plug broadcast and searches the
 * messages collected by the UnityPlayer test double. The list is cleared in setup, so only
 * messages from this test are searched.
 */
package com.torvinor.module.headset

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * With the bluetooth permission, the output port is watched: plugging headphones in tells the game
 * "output_port_type_change" with "Headphones".
 */
@RunWith(RobolectricTestRunner::class)
class HeadsetTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        UnityPlayer.messages.clear()
    }

    @Test
    fun pluggingHeadphonesIsNotified() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertEquals("true", ComboForUnity.invokeReturn("launch_is_headset_bluetooth_permission_open", ""))
        assertEquals("Speaker", ComboForUnity.invokeReturn("info_get_output_port_type", ""))

        // A "state" extra of 1 marks the plugged-in case of ACTION_HEADSET_PLUG. The receiver only
        // runs once the main looper is idled on the next line.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        shadowOf(Looper.getMainLooper()).idle()
        // Both strings must appear in the payload (third element) of the same message.
        assertTrue(UnityPlayer.messages.any { it[2].contains("output_port_type_change") && it[2].contains("Headphones") })
    }
}
