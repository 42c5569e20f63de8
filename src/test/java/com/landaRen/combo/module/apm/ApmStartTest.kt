package com.landaren.combo.module.apm

import android.os.Looper
import android.util.Base64
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.crash_plugin.CrashPlugin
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
import org.robolectric.Shadows.shadowOf
import stubserver.ApmRoutes
import stubserver.StubServer
import xcrash.TombstoneManager
import xcrash.XCrash
import java.io.File
import java.time.Duration

/**
 * The apm module's start path, driven through ComboForUnity as the game does. Caldelio starts once a process, so one test walks it: config and
 * start with its start-up report; a Java crash from crash_in_java written while the collector
 * can't be reached, kept, and sent by the start's local dump check; an unsent dump deleted; an
 * earlier run's OOM record sent unless the user quit; the game-log and block reports through the
 * review (shenhe) queues.
 */
@RunWith(RobolectricTestRunner::class)
class ApmStartTest {

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Delayed work on the SDK's own looper threads waits for the (simulated) clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    /** As the game calls: through ComboForUnity, answered on the main looper. */
    private fun invoke(action: String, json: String, index: Int) {
        ComboForUnity.invoke(action, json, index)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun events(eventName: String) = ApmRoutes.events.filter { it.optString("eventName") == eventName }

    private fun pluginData(name: String, key: String, value: String) = events("APMReport").filter {
        it.getJSONObject("uploadContent").getJSONObject("PluginData").optString(key) == value &&
            it.getJSONObject("uploadContent").getJSONObject("APMInfo").optString("PluginName") == name
    }

    private fun dumpOf(event: JSONObject) = String(Base64.decode(event.getString("dump"), Base64.DEFAULT))

    @Test
    fun startConfigCrashAndReports() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // OOM records of earlier runs: one ended by the user (a quit mark) and one that was not.
        val oomDir = File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "caldelioOOM").apply { mkdirs() }
        File(oomDir, "prev-life.oom").writeText("""{"reportId":"oom-r1","lifecycleId":"prev-life","stage":true}""")
        File(oomDir, "quit-life.oom").writeText("""{"reportId":"oom-r2","lifecycleId":"quit-life","stage":true}""")
        File(oomDir, "quit-life.user").writeText("")
        invoke("apm_config", """{"game_version":"1.2.3","user_id":"u1","a_id":"a1"}""", -1)
        invoke("apm_start", """{"crash":true,"gamelog":true,"block":true,"oom":true,"replay":true}""", -1)
        waitFor("start-up report") { events("APMStart").isNotEmpty() }
        val startUp = events("APMStart")[0].getJSONObject("uploadContent")
        val plugins = startUp.getJSONObject("APMInfo").getJSONObject("PluginsInfo").keys().asSequence().toSet()
        assertEquals(setOf("1001", "1005", "1006", "1008", "1009", "1010"), plugins)
        val appInfo = startUp.getJSONObject("AppInfo")
        assertEquals(listOf("1.2.3", "u1", "a1"), listOf("AppVersion", "UserId", "Aid").map { appInfo.getString(it) })
        // the game's APM app id and area come from its string resources (symbol_upload_plugin_*): a CN game
        val appId = RuntimeEnvironment.getApplication().getString(com.landaRen.hkrpg.R.string.symbol_upload_plugin_appId)
        assertEquals(listOf(appId, "cn"), listOf("AppId", "Area").map { appInfo.getString(it) })

        waitFor("OOM upload") { pluginData("OOMPlugin", "Stage", "Foreground").isNotEmpty() }
        assertEquals(listOf("oom-r1"), pluginData("OOMPlugin", "Stage", "Foreground").map { it.getString("msgId") })
        assertTrue(oomDir.list()!!.none { it.startsWith("quit-life") })

        // The crash is written and its upload refused: the tombstone stays for the next start.
        invoke("apm_crash_add_custom_key_value", """{"key":"stage","value":3}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
        ApmRoutes.down = true
        val before = StubServer.received.size
        try {
            invoke("apm_crash_in_java", "boom from the game", -1)
        } catch (e: RuntimeException) {
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), e)
        }
        waitFor("refused crash upload") { StubServer.received.drop(before).any { it.path == ApmRoutes.DATA_UPLOAD } }
        Thread.sleep(300)
        assertEquals(1, TombstoneManager.getJavaTombstones().size)

        ApmRoutes.down = false
        Caldelio.getAPM()!!.getPlugin(CrashPlugin::class.java)!!.immediatelyUploadLocalDump()
        waitFor("crash upload") { pluginData("CrashPlugin", "CrashType", "java").isNotEmpty() }
        val crash = pluginData("CrashPlugin", "CrashType", "java")[0]
        assertTrue(dumpOf(crash).contains("java.lang.RuntimeException: boom from the game"))
        assertEquals("u1", crash.getJSONObject("uploadContent").getJSONObject("AppInfo").getString("UserId"))
        assertEquals("3", crash.getJSONObject("uploadContent").getJSONObject("CustomData").getString("stage"))
        waitFor("tombstone deleted") { TombstoneManager.getJavaTombstones().isEmpty() }

        // An unsent dump is deleted on request.
        File(XCrash.getLogDir(), "tombstone_00001797357774094000_1.2.3__x.java.xcrash").writeText("Crash type: 'java'\n")
        assertEquals(1, TombstoneManager.getJavaTombstones().size)
        invoke("apm_crash_delete_unsent_dump", "", -1)
        assertEquals(0, TombstoneManager.getAllTombstones().size)

        // A high-priority game log goes out with the next review-queue report.
        invoke("apm_gamelog_report", """{"title":"NullReferenceException","log_type":"Exception",
            "stack_trace":"at Game.Update()","priority":0,"gamelog_custom_data":"{\"scene\":\"boss\"}"}""", -1)
        waitFor("game log upload") { pluginData("GameLogPlugin", "Title", "NullReferenceException").isNotEmpty() }
        val log = pluginData("GameLogPlugin", "Title", "NullReferenceException")[0]
        assertEquals("boss", log.getJSONObject("uploadContent").getJSONObject("CustomData").getString("scene"))

        // Block reports are normal priority: the queue holds them until a full batch (10) is ready.
        val block = { tag: String -> invoke("apm_block_report", """{"thread_id":1,"timestamp":"1700000000000",
            "duration":"4200","thread_tag":"$tag","dmp_flag":1,"suspend_flag":0}""", -1) }
        (1..9).forEach { block("tag$it") }
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        assertTrue(pluginData("BlockPlugin", "ThreadTag", "tag1").isEmpty())
        block("tag10")
        waitFor("block batch upload") { (1..10).all { pluginData("BlockPlugin", "ThreadTag", "tag$it").isNotEmpty() } }
        assertEquals("4200", pluginData("BlockPlugin", "ThreadTag", "tag10")[0]
            .getJSONObject("uploadContent").getJSONObject("PluginData").getString("HangDuration"))
    }
}
