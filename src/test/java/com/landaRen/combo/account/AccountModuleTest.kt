package com.landaren.combo.account

import android.os.Looper
import com.landaren.combo.plugin.ui.ReplaceableUIManager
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
import stubserver.LoginSdkRoutes
import stubserver.PassportRoutes
import stubserver.StubServer

/**
 * The "login" module through the start path: init, sign-in with a token the login server issued,
 * the account queries, logout, and the server's refusals.
 */
@RunWith(RobolectricTestRunner::class)
class AccountModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    /** Sends one login_* call and returns the game's answer {ret, msg, data}. */
    private fun call(method: String, params: String = "", index: Int = 7): JSONObject {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_$method", params, index)
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }?.let {
                return JSONObject(JSONObject(it[2]).getString("data"))
            }
            Thread.sleep(20)
        }
        throw AssertionError("no answer to login_$method")
    }

    /** Init, then a sign-in with the token the login server issued to uid. */
    private fun signIn(uid: String, token: String): JSONObject {
        assertEquals(0, call("init").getInt("ret"))
        ComboForUnity.invoke("login_set_account", """{"uid":"$uid","token":"$token","account":"$uid"}""", -1)
        return call("login")
    }

    @Test
    fun signInReturnsTheAccountAndLogoutSignsOut() {
        LoginSdkRoutes.TOKENS["100000000"] = "token-100000000"
        val reply = signIn("100000000", "token-100000000")
        assertEquals(0, reply.getInt("ret"))
        val account = reply.getJSONObject("data")
        assertEquals("100000000", account.getString("open_id"))
        assertEquals(PassportRoutes.COMBO_TOKENS["100000000"], account.getString("combo_token"))
        // the queries answer from the signed-in account
        assertTrue(ComboForUnity.invokeReturn("login_get_account_name", "").isNotEmpty())
        assertEquals("false", ComboForUnity.invokeReturn("login_is_account_real_name", ""))

        // logout asks first; its confirm button signs out
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_logout", "", 8)
        shadowOf(Looper.getMainLooper()).idle()
        ReplaceableUIManager.getInterfaceEvent("Common.Confirm")
            .findElementById("Common.Confirm.RightButton")!!.invocation(JSONObject(), null)
        val end = System.currentTimeMillis() + 10000
        var answer: JSONObject? = null
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            answer = UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }
                ?.let { JSONObject(JSONObject(it[2]).getString("data")) }
            Thread.sleep(20)
        }
        assertEquals(0, answer!!.getInt("ret"))
        assertEquals("", ComboForUnity.invokeReturn("login_get_account_name", ""))
    }

    @Test
    fun aTokenTheServerDidNotIssueIsRefusedAndUnknownCallsGetMinus10() {
        LoginSdkRoutes.TOKENS["100000001"] = "token-100000001"
        val reply = signIn("100000001", "forged")
        assertTrue(reply.getInt("ret") != 0)
        // nothing reached the combo server with a forged token, or the server refused it
        assertEquals(null, PassportRoutes.COMBO_TOKENS["100000001"])

        assertEquals(-10, call("no_such_job").getInt("ret"))
        assertEquals("-10", JSONObject(ComboForUnity.invokeReturn("login_no_such_query", "")).getString("ret"))
    }
}
