/*
 * Calls JPushPush directly and through ComboForUnity, then feeds it JPush broadcasts and checks
 * three things: the notification manager shadow, the UnityPlayer message list, and the activities
 * recorded as started. The a to d name prefixes fix the run order, because JPushPush state carries
 * over: b and c rely on JPush starting once the init config opens the switch, and c may find it
 * already running from b. The last test reads the attribution parameter center by reflection on
 * the AerialCN object to see the tag taken from a new intent.
 */
package com.torvinor.module.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.landaren.aerial.cn.AerialCN
import com.landaren.aerial.core.impl.collect.AerialParamCenter
import com.torvinor.module.push.impl.JPushPush
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.ComboCoreRoutes
import stubserver.StubServer

/**
 * JPush starts only when the server's push switch (in the init config the account module loads
 * when the game sets the env) is open, or with no answer the last saved one, and the game has
 * initialised; then a message JPush delivers to the receiver is shown, and
 * opening it tells the game and brings the game's activity forward with the push tag.
 * (JPushPush is one object for the process, so the closed switch is tried first.)
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class JPushTest {

    /**
     * Getters, so the application and its notification manager shadow are looked up on each use
     * rather than fixed when the test object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    private fun deliver(id: Int, title: String, extras: String) {
        // Mimics JPush's received-notification broadcast, limited to this package. The id is both
        // the message id suffix and the notification id the tests look up afterwards.
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_MSG_ID, "msg$id")
            .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
            .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
            .putExtra(JPushInterface.EXTRA_ALERT, "content of $title")
            .putExtra(JPushInterface.EXTRA_EXTRA, extras))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun a_closedSwitchKeepsJPushOffEvenWhenSavedAnswerIsUsed() {
        // Saves a closed switch and then reports game init, which is the other condition for
        // starting JPush.
        JPushPush.pushSwitchConfig(false)
        JPushPush.onGameInitSuccess()
        // no answer from the server: the saved (closed) switch still decides
        JPushPush.pushSwitchConfig(null)
        deliver(1, "closed", "{}")
        // No notification under id 1 means the delivered message was not shown.
        assertNull(notifications.getNotification(1))
    }

    @Test
    fun b_openSwitchFromTheInitConfigStartsJPushAndAMessageIsShownAndOpened() {
        // Opens the jpush switch in the init config the stub server returns. Setting env 0 below
        // is what loads that config.
        ComboCoreRoutes.initConfig.put("functional_switch_configs", JSONObject().put("jpush", true))
        JPushPush.onGameInitSuccess()
        ComboForUnity.invoke("all_set_env", "0", -1)
        // Polls up to 100 times, 50 ms apart, until JPushInterface reports it is initialised. A
        // timeout does not fail here; the assertions that follow do.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (JPushInterface.isInited()) break
            Thread.sleep(50)
        }
        deliver(2, "Event", """{"mihoyo_ext":"e1","mhy_push":"tag1"}""")
        val shown = notifications.getNotification(2)
        assertEquals("Event", shown.extras.getString(Notification.EXTRA_TITLE))

        UnityPlayer.messages.clear()
        // Sending the content intent stands in for the user opening the notification.
        shown.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The list was cleared just before, so last() is the newest message, expected to be the
        // open callback.
        val sent = UnityPlayer.messages.last()
        assertEquals("OnNotificationCallback", sent[1])
        val notify = JSONObject(sent[2])
        assertEquals("receive_remote_push", notify.getString("event"))
        // param is a JSON string inside the callback JSON, parsed again. Its title comes from the
        // broadcast and its ext from the extras JSON.
        val param = JSONObject(notify.getString("param"))
        assertEquals("Event", param.getString("title"))
        assertEquals("e1", param.getString("ext"))
        // The activity brought forward must carry the push tag value taken from the delivered
        // extras.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(TorviNorActivity::class.java.name, opened.component?.className)
        assertEquals("tag1", opened.getStringExtra("mhy_push"))
    }

    @Test
    fun c_aTagTheGameAddsIsAnsweredOnceJPushHasAddedIt() {
        // Repeats b's setup. If JPush is already initialised, the loop ends on its first round.
        ComboCoreRoutes.initConfig.put("functional_switch_configs", JSONObject().put("jpush", true))
        JPushPush.onGameInitSuccess()
        ComboForUnity.invoke("all_set_env", "0", -1)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (JPushInterface.isInited()) break
            Thread.sleep(50)
        }
        UnityPlayer.messages.clear()
        // The tags go as a JSON array, and callback id 7 asks for a response.
        ComboForUnity.invoke("push_add_tags", """["vip"]""", 7)
        shadowOf(Looper.getMainLooper()).idle()
        // The response data holds ret and msg, plus a nested data object that echoes the added
        // tags.
        val answer = JSONObject(JSONObject(UnityPlayer.messages.last { it[1] == "OnGetInvokeResponse" }[2]).getString("data"))
        assertEquals(0, answer.getInt("ret"))
        assertEquals("add_tags success", answer.getString("msg"))
        assertEquals("vip", answer.getJSONObject("data").getJSONArray("tags").getString(0))
    }

    @Test
    fun d_thePushTagOfANewIntentReachesAttribution() {
        // Only the push tag extra is set on the new intent.
        ComboForUnity.onNewIntent(Intent().putExtra("mhy_push", "tag2"))
        // Reflection reads the controller field of AerialCN and then that controller's
        // aerialParamCenter field.
        val controller = ReflectionHelpers.getField<Any>(AerialCN, "controller")
        val params = ReflectionHelpers.getField<AerialParamCenter>(controller, "aerialParamCenter")
        // The tag must appear among all params under the same key, even with an empty map passed
        // in.
        assertEquals("tag2", params.getAllParams(emptyMap())["mhy_push"])
    }
}
