/*
 * Tests, under Robolectric, that a UI registered through ComboForUnity's "ui_plugin_register" is
 * shown with an action index for each element, and that "ui_plugin_do_action" runs the matching
 * element. start() starts StubServer, launches TorviNorActivity, clears the messages recorded on
 * UnityPlayer, registers "Combo.Test", and adds one element whose action answers "ok:" plus the
 * "v" parameter. Each test then reads its results back from the recorded messages.
 */
package com.landaren.combo.plugin.ui

import android.os.Looper
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The ui module: a UI the game registers is shown to it with an action index per element, and the
 * game's plugin_do_action runs that element and gets its answer.
 */
@RunWith(RobolectricTestRunner::class)
class ReplaceableUIModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // Clearing here means the filters below see only messages from this test's own calls.
        UnityPlayer.messages.clear()
        ComboForUnity.invoke("ui_plugin_register", """{"event_name":"Combo.Test"}""", -1)
        // The register call is posted to the main looper. Idling runs it so that getInterfaceEvent
        // finds "Combo.Test" on the next line.
        idle()
        ReplaceableUIManager.getInterfaceEvent("Combo.Test").elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "Combo.Test.Ok", { json, cb -> cb?.onSuccess("ok:" + json.optString("v")) }, "OK", true, null, 0
            )
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each recorded message is an array with the method name at index 1 and the JSON payload at
     * index 2. This keeps the OnGetInvokeResponse payloads whose "index" equals the call index
     * passed to invoke.
     */
    private fun answers(index: Int) = UnityPlayer.messages.filter { it[1] == "OnGetInvokeResponse" }
        .map { JSONObject(it[2]) }.filter { it.getInt("index") == index }

    private fun doAction(actionIndex: Int, callIndex: Int) {
        // action_params goes as a JSON string, not a nested object. The element reads "v" from it,
        // so "1" yields "ok:1".
        ComboForUnity.invoke(
            "ui_plugin_do_action",
            JSONObject().put("event_name", "Combo.Test").put("action_index", actionIndex)
                .put("action_params", """{"v":"1"}""").toString(),
            callIndex
        )
        idle()
    }

    @Test
    fun shownUIAnswersItsAction() {
        ReplaceableUIManager.showUserInterface("Combo.Test")
        idle()
        // single() fails the test if the show event was sent zero times or more than once.
        val shown = UnityPlayer.messages.filter { it[1] == "OnNotificationCallback" }
            .map { JSONObject(it[2]) }.single { it.getString("event") == UIEventNotify.EVENT_SHOW }
        val element = JSONObject(shown.getString("param")).getJSONArray("element_data").getJSONObject(0)
        assertEquals("Combo.Test.Ok", element.getString("id"))

        // The action index is taken from the shown payload, so the test follows whatever index was
        // assigned. Call index 5 tags the response.
        doAction(element.getInt("action_index"), 5)
        val data = JSONObject(answers(5).single().getString("data"))
        assertEquals(0, data.getInt("retcode"))
        assertEquals("ok:1", data.getString("msg"))
    }

    @Test
    fun actionsThatNameNoElementAreNotAnswered() {
        // This test never calls showUserInterface. Call indexes 6 and 8 let answers() check each
        // request separately.
        doAction(99, 6)
        doAction(0, 8)
        assertTrue(answers(6).isEmpty() && answers(8).isEmpty())
    }
}
