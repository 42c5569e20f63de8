package com.landaren.combo

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Unreal bridge without its native side: its own rules answer, and a message to the game fails
 * as a missing native method does.
 */
@RunWith(RobolectricTestRunner::class)
class ComboForUnrealTest {

    @Test
    fun answersItsOwnRulesAndFailsToReachTheMissingEngine() {
        val bridge = ComboForUnreal()
        val answer = JSONObject(bridge.invokeReturn("", "{}"))
        assertEquals("-10", answer.getString("ret"))
        assertThrows(UnsatisfiedLinkError::class.java) {
            bridge.sendMessage("MiHoYoSDK", "OnGetInvokeResponse", "{}")
        }
    }
}
