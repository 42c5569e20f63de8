package com.landaren.combo

import android.os.Looper
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The action rules of ComboInternal from the game's side: an action is "<module>_<method>", the
 * module's dispatcher answers it, and each wrong action gets the code's own answer.
 */
@RunWith(RobolectricTestRunner::class)
class ComboInvokeTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        UnityPlayer.messages.clear()
    }

    private fun answers(index: Int): List<JSONObject> {
        shadowOf(Looper.getMainLooper()).idle()
        return UnityPlayer.messages.filter { it[1] == "OnGetInvokeResponse" }
            .map { JSONObject(it[2]) }.filter { it.getInt("index") == index }
    }

    @Test
    fun unknownMethodOfALoadedModuleIsAnsweredWithMinus10() {
        ComboForUnity.invoke("ui_no_such_method", "{}", 7)
        val data = JSONObject(answers(7).single().getString("data"))
        assertEquals(-10, data.getInt("ret"))
        assertEquals("no such method: no_such_method found in combo.", data.getString("msg"))
        // without an index the caller waits for nothing, so nothing is sent
        ComboForUnity.invoke("ui_no_such_method", "{}", -1)
        assertTrue(answers(-1).isEmpty())
    }

    @Test
    fun unknownModuleAndMalformedActions() {
        assertEquals(
            "{\"ret\":\"-10\",\"msg\":\"no such method: nomodule_get found in combo.cannot found module nomodule\"}",
            ComboForUnity.invokeReturn("nomodule_get", "")
        )
        ComboForUnity.invoke("nomodule_get", "", 3)
        assertTrue(answers(3).isEmpty())
        assertEquals(
            "{\"ret\":\"-10\",\"msg\":\"no such method: null found in combo.\"}",
            ComboForUnity.invokeReturn(null, null)
        )
        // an action with no "_" names no module and is refused
        assertThrows(RuntimeException::class.java) { ComboForUnity.invokeReturn("nomodule", "") }
    }
}
