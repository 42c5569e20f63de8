/*
 * Calls ApmComboDispatcher directly and through ComboForUnity. CaldelioModule.init receives a
 * context whose callbacks record each answer as an "index name code message" string. The tests
 * check the answers to known and unknown jobs, how the ftc switch blanks and restores Caldelio's
 * ids, and that make_anr blocks its thread.
 */
package com.landaren.combo.module.apm

import com.landaren.caldelio.core.Caldelio
import com.landaren.combo.extern.api.IComboExternCallBack
import com.landaren.combo.extern.api.IComboExternContext
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The apm dispatcher's jobs that need no started Caldelio. */
@RunWith(RobolectricTestRunner::class)
class ApmComboDispatcherTest {

    @Test
    fun callbackAnswersAndUnknownNamesAreRefused() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        val calls = mutableListOf<String>()
        // newCallBack wraps each call's index and name, so the recorded strings show which call
        // was answered and how.
        CaldelioModule.init(RuntimeEnvironment.getApplication(), object : IComboExternContext {
            override fun getModuleConfig(moduleName: String): JSONObject? = null
            override val isUnityEnv = true
            override val comboChannelId = 1
            override fun newCallBack(index: Int, invokeName: String) = object : IComboExternCallBack {
                override fun callback(returnCode: Int, returnMessage: String, data: Any?) {
                    calls += "$index $invokeName $returnCode $returnMessage"
                }
                override fun callbackSuccess(message: String, data: Any?) {
                    calls += "$index $invokeName ok $message"
                }
            }
        })
        ApmComboDispatcher.invoke("callback", "", 7)
        ApmComboDispatcher.invoke("nope", "", 9)
        // Index -1 gets no answer, so calls holds exactly the two entries asserted below.
        ApmComboDispatcher.invoke("nope", "", -1)
        assertEquals(listOf("7 callback ok apm", "9 nope -10 no such method: nope found in combo."), calls)
        // Through ComboForUnity the refusal for an unknown apm job ends with the dispatcher's
        // class name, not "combo.".
        assertEquals(
            "{\"ret\":\"-10\",\"msg\":\"no such method: apm_config found in ${ApmComboDispatcher::class.java.name}\"}",
            ComboForUnity.invokeReturn("apm_config", "{}")
        )
    }

    @Test
    fun idsAreSetAndHiddenWhileTheFtcSwitchBansThem() {
        ApmComboDispatcher.invoke("set_uid", "u9", -1)
        ApmComboDispatcher.invoke("set_aid", "a9", -1)
        ApmComboDispatcher.invoke("set_user_device_id", "d9", -1)
        ApmComboDispatcher.invoke("set_server_id", "os_asia", -1)
        assertEquals(listOf("u9", "a9", "d9", "os_asia"),
            listOf(Caldelio.userId, Caldelio.accountId, Caldelio.userDeviceId, Caldelio.region))
        // While the ftc switch is 1 the three ids read "" but region stays; an unparsable
        // set_lrsag keeps them blank, and "0" restores them. The finally block puts lrsag back to
        // 1 and ftc back to 0, so userId is "u9" again afterwards.
        try {
            ApmComboDispatcher.invoke("set_ftc_switch", "1", -1)
            ApmComboDispatcher.invoke("set_lrsag", "not a number", -1)
            assertEquals(listOf("", "", ""), listOf(Caldelio.userId, Caldelio.accountId, Caldelio.userDeviceId))
            assertEquals("os_asia", Caldelio.region)
            ApmComboDispatcher.invoke("set_lrsag", "0", -1)
            assertEquals("u9", Caldelio.userId)
        } finally {
            ApmComboDispatcher.invoke("set_lrsag", "1", -1)
            ApmComboDispatcher.invoke("set_ftc_switch", "0", -1)
        }
        assertEquals("u9", Caldelio.userId)
    }

    @Test
    fun makeAnrBlocksTheCallingThread() {
        val thread = Thread { ApmComboDispatcher.invoke("make_anr", "", -1) }
        // The handler swallows whatever the blocked call throws once interrupted, so it does not
        // reach the test runner.
        thread.setUncaughtExceptionHandler { _, _ -> }
        thread.start()
        // The thread is still alive after 1.5 s of joining, which shows make_anr blocks; interrupt
        // then releases it.
        thread.join(1500)
        assertTrue(thread.isAlive)
        thread.interrupt()
    }
}
