package com.torvinor.framework.module.info

import android.os.Looper
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.language.MultiRegionManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.LanguageRoutes
import stubserver.StubServer

/**
 * The info module's and the "all" module's commands from the game's side.
 */
@RunWith(RobolectricTestRunner::class)
class InfoModuleTest {

    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    @After
    fun end() {
        // Each test's application registers its invoke interceptors again (a device's process starts
        // the application once): leave only the dispatcher, or this application's set_language
        // handler (the CN channel's) answers the next test's calls and keeps its tables in this
        // test's files.
        ReflectionHelpers.getStaticField<ArrayList<*>>(ComboInternal::class.java, "invokeInterceptors")
            .let { it.subList(0, it.size - 1).clear() }
    }

    private fun invoke(action: String, data: String) {
        ComboForUnity.invoke(action, data, -1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun returnsDeviceFacts() {
        assertEquals(SDKInfo.deviceId(), ComboForUnity.invokeReturn("info_get_device_id", ""))
        assertEquals(SDKInfo.channelId.toString(), ComboForUnity.invokeReturn("info_get_channel_id", ""))
        assertTrue(JSONObject(ComboForUnity.invokeReturn("info_get_native_device_info", "")).has("model"))
        // no headset is plugged in
        assertEquals("Speaker", ComboForUnity.invokeReturn("info_get_output_port_type", ""))
    }

    @Test
    fun languageSetByInfoOrAllIsFixedToChineseByTheCnChannel() {
        // The CN login channel's init handler answers every set_language itself and gives the
        // SDK's modules zh-cn, whatever the game asked for.
        invoke("info_set_language", "ja")
        assertEquals("zh-cn", SDKInfo.callerInfo.language)
        invoke("all_set_language", "zh_TW")
        assertEquals("zh-cn", SDKInfo.callerInfo.language)
    }

    @Test
    fun setLanguageDownloadsThePublishedTables() {
        // The string and region-name versions above the bundled tables' are read, then each table
        // is downloaded and kept with its version.
        invoke("info_set_language", "zh-cn")
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 5000
        while ((MultiLangManager.getSVersion(app, "zh-cn") == 0 || MultiRegionManager.getSVersion(app, "zh-cn") == 0)
            && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertEquals(LanguageRoutes.VERSION, MultiLangManager.getSVersion(app, "zh-cn"))
        assertEquals(LanguageRoutes.VERSION, MultiRegionManager.getSVersion(app, "zh-cn"))
    }

    @Test
    fun aTableTextWithABackslashUThatIsNoEscapeIsKeptAsItIs() {
        assertEquals("C:\\users\u4e2d", com.torvinor.support.base.Tools.unicodeToCn("C:\\users\\u4e2d"))
    }

    @Test
    fun domainPrefixIsFixedOnceTheEnvIsSet() {
        invoke("info_set_game_version", "1.2.3")
        assertEquals("1.2.3", SDKInfo.callerInfo.gameVersion)
        InfoModule.isSetEnv = false
        invoke("info_set_domain_prefix", "hk4e")
        assertEquals("hk4e", SDKInfo.callerInfo.domainPrefix)
        invoke("all_set_env", "0")
        invoke("info_set_domain_prefix", "other")
        assertEquals("hk4e", SDKInfo.callerInfo.domainPrefix)
    }
}
