/*
 * Drives the download module through ComboForUnity with the game's action strings, then checks
 * what Robolectric recorded: the service intent the application was asked to start, and the
 * notification posted under LiveService.NOTICE_ID. Each test first starts the stub server and sets
 * up TorviNorActivity, so the module is reached the way it is at launch. Robolectric only records
 * a startService call and does not run the service, so the tests build LiveService by hand from
 * the captured intent and drive its start commands themselves.
 */
package com.torvinor.module.download

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * download_start_live keeps the download alive in LiveService, whose notification shows the
 * game's title; a disabled download module starts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    /**
     * A callback id of -1 is passed. Idling the main looper afterwards lets any work the call
     * posted to the main thread run before an assertion reads its effects.
     */
    private fun invoke(action: String, data: String) {
        ComboForUnity.invoke(action, data, -1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startLiveStartsTheServiceUnlessDisabled() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        invoke("download_enable", "true")
        invoke("download_start_live", """{"title":"Game","content":"downloading"}""")
        // nextStartedService removes and returns the earliest recorded start, so this test expects
        // the start_live call to be the only start recorded so far.
        val intent = app.nextStartedService
        assertEquals(LiveService::class.java.name, intent.component?.className)
        assertEquals(Action.START_LIVE, intent.getSerializableExtra(LiveService.STATE))
        assertEquals("Game", intent.getStringExtra("notification_title"))
        // the service shows the game's title in its notification
        Robolectric.buildService(LiveService::class.java, intent).create().startCommand(0, 1)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(LiveService.NOTICE_ID)
        assertEquals("Game", notification.extras.getString(Notification.EXTRA_TITLE))

        // Since the start above was consumed at the first check, a null here means the disabled
        // module recorded no new start.
        invoke("download_enable", "false")
        invoke("download_start_live", """{"title":"Game"}""")
        assertNull(app.nextStartedService)
    }

    @Test
    fun finishNoticeStaysAfterTheServiceStops() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        invoke("download_enable", "true")
        invoke("download_start_live", """{"title":"Game","content":"downloading"}""")
        // Builds the service from the start intent and delivers its first start command (start id
        // 1), so the finish intent below reaches a running service.
        val service = Robolectric.buildService(LiveService::class.java, app.nextStartedService).create().startCommand(0, 1)
        invoke("download_show_download_finish_notice", """{"title":"Done","content":"all files ready"}""")
        val finish = app.nextStartedService
        assertEquals(Action.FINISH, finish.getSerializableExtra(LiveService.STATE))
        // the service stops itself on the finish intent, and the system then destroys it
        service.withIntent(finish).startCommand(0, 2).destroy()
        // The safe calls on the notification turn a missing notification into a mismatch against
        // "Done" rather than a NullPointerException.
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(LiveService.NOTICE_ID)
        assertEquals("Done", notification?.extras?.getString(Notification.EXTRA_TITLE))
    }
}
