/*
 * Tests the launch commands the game sends through ComboForUnity after a TorviNorActivity is set
 * up against the stub server. invokeReturn answers synchronously with a string. invoke answers
 * later, by a message recorded in UnityPlayer.messages under the index the caller passed, and the
 * answer helper reads it out. Main-thread work only runs when the paused main looper is idled, so
 * each call that acts through it is followed by an idle.
 */
package com.torvinor.framework

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Vibrator
import android.text.SpannedString
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.torvinor.framework.base.SDKConfig
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The launch module from the game's side: its invokeReturn and invoke commands answer, and an
 * unknown command gets the module's -10 answer.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // Answers are found by scanning UnityPlayer.messages, so messages left from setup would
        // confuse the index lookups.
        UnityPlayer.messages.clear()
    }

    /**
     * Idles first so posted replies are recorded; each message's third element is JSON, and single
     * throws unless exactly one carries this index. The -99 default keeps messages without an
     * index from matching, and the data field is itself a JSON string that is parsed again.
     */
    private fun answer(index: Int): JSONObject {
        shadowOf(Looper.getMainLooper()).idle()
        val msg = UnityPlayer.messages.map { JSONObject(it[2]) }.single { it.optInt("index", -99) == index }
        return JSONObject(msg.getString("data"))
    }

    @Test
    fun returnsAndAnswersItsCommands() {
        assertTrue(ComboForUnity.invokeReturn("launch_get_disk_free_space", "").toLong() >= 0)
        // Nothing registers that package in Robolectric's package manager, so the check answers
        // "false".
        assertEquals("false", ComboForUnity.invokeReturn("launch_is_taptap_installed", ""))
        ComboForUnity.invoke("launch_check_notification_permission", "", 4)
        assertEquals(0, answer(4).getInt("ret"))
    }

    @Test
    fun vibrationNeedsItsPermissionAndAPositiveTime() {
        val app = RuntimeEnvironment.getApplication()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        // Index -1 is passed because only the vibrator state is checked, not a reply.
        fun vibrate(ms: Int) {
            ComboForUnity.invoke("launch_trigger_vibration", """{"msTime":$ms,"amplitude":0.5}""", -1)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Without the VIBRATE permission even a valid time does nothing.
        vibrate(200)
        assertFalse(vibrator.isVibrating)
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE)
        // With the permission granted, zero milliseconds is still refused.
        vibrate(0)
        assertFalse(vibrator.isVibrating)
        vibrate(200)
        assertTrue(vibrator.isVibrating)
        assertEquals(200L, vibrator.milliseconds)
    }

    @Test
    fun aNotificationIsPostedWhenTheAppLabelIsStyledText() {
        val app = RuntimeEnvironment.getApplication()
        // an app label resource with markup comes back as a styled CharSequence, not a String
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.nonLocalizedLabel = SpannedString("Game")
        ComboForUnity.invoke("launch_show_notification", """{"id":7,"title":"Event","content":"Come back"}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // The channel is named after the label read through toString, which works for styled text
        // as well as a String.
        assertEquals("Game", manager.getNotificationChannel("Game")?.name?.toString())
        assertEquals("Event", shadowOf(manager).getNotification(7)?.extras?.getString("android.title"))
    }

    @Test
    fun unknownCommandIsAnsweredWithMinus10() {
        assertEquals(
            "{\"ret\":\"-10\",\"msg\":\"no such method: nope found in com.torvinor.framework.LaunchModule\$Dispatcher\"}",
            ComboForUnity.invokeReturn("launch_nope", "")
        )
        // Through invoke the same unknown command answers with ret as a number, -10, where
        // invokeReturn gave the string "-10".
        ComboForUnity.invoke("launch_nope", "", 2)
        assertEquals(-10, answer(2).getInt("ret"))
    }

    @Test
    fun multiPermissionWithOneDeniedIsNotReportedGranted() {
        ComboForUnity.invoke(
            "launch_request_multi_permission",
            """["android.permission.CAMERA","android.permission.RECORD_AUDIO"]""",
            5
        )
        shadowOf(Looper.getMainLooper()).idle()
        val activity = SDKConfig.getInstance().activity
        val request = shadowOf(activity).lastRequestedPermission
        // Both permissions go out in one request, so one result callback answers for both.
        assertEquals(2, request.requestedPermissions.size)
        // the player allows the first permission and denies the second
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        shadowOf(Looper.getMainLooper()).idle()
        // not "0" (all granted); with no rationale to show for the denied one, the code answers "2"
        val msg = UnityPlayer.messages.map { JSONObject(it[2]) }.single { it.optInt("index", -99) == 5 }
        assertEquals("2", msg.getString("data"))
    }
}
