/*
 * Drives the widget module through ComboForUnity "widget_<event>" calls, with a record widget
 * placed on a Robolectric home screen. Each test checks the widget's views, the values
 * WidgetSPUtils saved, and the requests StubServer received. start() swaps in a WorkManager that
 * runs work on the calling thread and replaces the "login" module with a proxy giving a fixed
 * account. It then places the widget, saves UI texts and a role, and sends GAME_INIT. Every send()
 * and view read goes through widget(), which idles the main looper until no widget worker is
 * running or pending, so results are read only after the work settles.
 */
package com.landaren.combo.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.tracer.db.TraceEventDao
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.hkrpg.data.WidgetUIText
import com.landaren.combo.widget.hkrpg.utils.WidgetUITextUtil
import com.landaren.combo.widget.hkrpg.StarRailCalendarWidgetProvider
import com.landaren.combo.widget.hkrpg.StarRailRecordWidgetProvider
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.torvinor.module.platform.data.SDKData
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.WidgetRoutes

/**
 * The widget module's jobs as the game sends them (widget_<EVENT>, widget_refresh_widget), with the
 * record widget placed on the home screen and its worker fetching from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetModuleTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var widgetId = 0

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // Running both executors inline makes work run on the thread that enqueues or schedules
        // it, with no background pool.
        val direct = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct)
            .setDefaultProcessName(app.packageName).build()
        // setDelegate makes WorkManager.getInstance return this instance, so the module's enqueued
        // work uses the inline executors.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // the signed-in account, as the login module reports it
        ModulesManager.modules()["login"] = Proxy.newProxyInstance(
            IChannelModule::class.java.classLoader, arrayOf(IChannelModule::class.java)
        ) { _, method, args ->
            when (method.name) {
                "currentAid" -> "200001"
                "currentMid" -> "mid_200001"
                "currentCookieToken" -> @Suppress("UNCHECKED_CAST") (args[0] as (String) -> Unit)("ctoken")
                else -> null
            }
        } as IChannelModule
        // The record widget's id is kept so widget() reads this widget's view by default.
        widgetId = shadowOf(AppWidgetManager.getInstance(app))
            .createWidget(StarRailRecordWidgetProvider::class.java, R.layout.combo_widget_hkrpg_layout_br)
        // Lets any work queued by placing the widget finish before the texts and role are set.
        widget()
        // the widget texts as a downloaded language pack gives them
        WidgetSPUtils.saveUIText(app, WidgetUIText(
            refresh = "Refresh", timeFormat = "HH:mm", staminaSeparate = "/",
            notLogin = "Not signed in", notSearchRole = "No role", requestFail = "Load failed"
        ))
        // The role lives in SDKData's gameData. Tests change it with role() before sending
        // ROLE_IN.
        role("100000123", "prod_gf_cn")
        // GAME_INIT saves the request URLs that gameInitSavesTheRequestUrls reads back.
        send("GAME_INIT")
        widget()
    }

    /** The trace store outlives the test: the widget events reported here go with it. */
    @After
    fun dropTraceEvents() {
        // count() is passed as the number of oldest events to delete, so every stored event is
        // removed.
        TraceEventDao.deleteOldestEvents(TraceEventDao.count())
    }

    private fun role(roleId: String, server: String) {
        SDKData.getInstance().gameData.roleId = roleId
        SDKData.getInstance().gameData.serverId = server
        SDKData.getInstance().gameData.serverName = "Astral"
    }

    private fun send(event: String, params: String = "") {
        ComboForUnity.invoke("widget_$event", params, -1)
        shadowOf(Looper.getMainLooper()).idle()
        // one widget worker at a time: two at once update the same widget's view from two threads
        widget()
    }

    /** Runs the widget work queued so far to its end, then gives the widget's view. */
    private fun widget(provider: Int = widgetId): View {
        val work = WorkManager.getInstance(app)
        // Unique work under the plain names counts as busy only while RUNNING, so work that waits
        // ENQUEUED between runs does not hold the loop. Work under the "_one_time" names counts as
        // busy until it reaches a finished state.
        fun busy() = listOf("StarRailRecordWidgetWorker", "StarRailCalendarWidgetWorker").any { name ->
            work.getWorkInfosForUniqueWork(name).get().any { it.state == WorkInfo.State.RUNNING } ||
                work.getWorkInfosForUniqueWork(name + "_one_time").get().any { !it.state.isFinished }
        }
        // Gives up after 10 seconds and returns whatever view exists. A stuck worker then fails an
        // assertion instead of hanging the test.
        val end = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (busy() && System.currentTimeMillis() < end)
        // getViewFor returns the view built from the RemoteViews last applied to that widget id.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(provider)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
    private fun recordRequests() = StubServer.received.filter { it.path == WidgetRoutes.RECORD }

    private fun signInAndRefresh(): View {
        // The order is role, then account, then refresh. Each send waits for its work, so the
        // refresh sees both.
        send("ROLE_IN")
        send("ACCOUNT_IN")
        send("refresh_widget")
        return widget()
    }

    @Test
    fun accountInThenRefreshShowsTheFetchedRecord() {
        val view = signInAndRefresh()
        // The expected stamina is the role id modulo 241: 100000123 mod 241 is 65. The error view
        // must be hidden and noMoreActError shown.
        assertEquals((100000123L % 241).toString(), view.text(R.id.tv_stamina_current))
        assertTrue(!view.shown(R.id.error_view) && view.shown(R.id.noMoreActError))
        val request = recordRequests().last()
        assertEquals("100000123", request.query["role_id"])
        // The cookie is built from the proxy's aid, mid and token: 200001, mid_200001 and ctoken.
        assertTrue(request.headers["cookie"]!!.contains("account_id_v2=200001;account_mid_v2=mid_200001;cookie_token_v2=ctoken"))
    }

    @Test
    fun accountOutShowsTheSignedOutState() {
        signInAndRefresh()
        val before = recordRequests().size
        send("ACCOUNT_OUT")
        val view = widget()
        assertTrue(view.shown(R.id.error_view) && view.shown(R.id.main_notice))
        assertEquals("Not signed in", view.text(R.id.tv_error_message))
        assertNull(WidgetSPUtils.getAccountData(app))
        assertNull(WidgetSPUtils.getRoleData(app))
        // Signing out must clear the saved account and role and send no further record request.
        assertEquals(before, recordRequests().size)
    }

    @Test
    fun signedInWithoutARoleShowsNoRoleAndAsksNothing() {
        // An empty role id and server name the case where the account has no role.
        role("", "")
        val before = recordRequests().size
        send("ROLE_IN")
        send("ACCOUNT_IN")
        val view = widget()
        assertTrue(view.shown(R.id.error_view) && view.shown(R.id.main_notice))
        assertEquals("No role", view.text(R.id.tv_error_message))
        assertEquals(before, recordRequests().size)
    }

    @Test
    fun aRoleTheServerDoesNotKnowShowsNoRole() {
        // An unknown role still produces a request carrying that role id. Only the answer leads to
        // "No role".
        role("not-a-role", "prod_gf_cn")
        send("ROLE_IN")
        send("ACCOUNT_IN")
        val view = widget()
        assertEquals("No role", view.text(R.id.tv_error_message))
        assertEquals("not-a-role", recordRequests().last().query["role_id"])
    }

    @Test
    fun aServerErrorShowsTheCachedRecordOrTheLoadError() {
        signInAndRefresh()
        // With the server changed to "prod_elsewhere", the test name calls the next refresh's
        // answer a server error.
        role("100000123", "prod_elsewhere")
        send("ROLE_IN")
        send("refresh_widget")
        // the cached record of this language stays on show
        var view = widget()
        assertEquals("prod_elsewhere", recordRequests().last().query["server"])
        assertEquals((100000123L % 241).toString(), view.text(R.id.tv_stamina_current))
        assertTrue(!view.shown(R.id.error_view))
        // with nothing cached, the load error shows
        WidgetSPUtils.clearRecordData(app, WidgetSPUtils.getLang(app) ?: "")
        send("refresh_widget")
        view = widget()
        // Unlike the signed-out and no-role states, the load error hides main_notice.
        assertTrue(view.shown(R.id.error_view) && !view.shown(R.id.main_notice))
        assertEquals("Load failed", view.text(R.id.tv_error_message))
    }

    @Test
    fun gameInitSavesTheRequestUrls() {
        assertTrue(WidgetSPUtils.getRequestUrls(app)!!.recordUrl!!.endsWith(WidgetRoutes.RECORD))
        assertTrue(WidgetSPUtils.getRequestUrls(app)!!.calenderUrl!!.endsWith(WidgetRoutes.CALENDAR))
    }

    @Test
    fun languageAndBackgroundEventsRedrawTheWidget() {
        signInAndRefresh()
        // Each event must add at least one record request, which shows the widget refetched.
        for (event in listOf("SET_LANG", "GAME_BACKGROUND")) {
            val before = recordRequests().size
            send(event)
            widget()
            assertTrue(event, recordRequests().size > before)
        }
    }

    @Test
    fun langDownloadSavesTheWidgetTexts() {
        assertEquals("Refresh", WidgetSPUtils.getUIText(app)!!.refresh)
        send("LANG_DOWNLOAD")
        // LANG_DOWNLOAD replaces the refresh text saved in start() with MultiLangManager's string
        // for the widget refresh key.
        assertEquals(MultiLangManager.getString(WidgetUITextUtil.LANG_KEY_WIDGET_REFRESH), WidgetSPUtils.getUIText(app)!!.refresh)
    }

    @Test
    fun envLoadSendsThePretestEnvironmentOnlyForPretest() {
        // ENV_LOAD reads widgetDataSource. "Pretest" leads to an x-rpc-env header of "pre_game",
        // and "Release" leaves no saved env.
        SDKData.getInstance().initData.widgetDataSource = "Pretest"
        send("ENV_LOAD")
        signInAndRefresh()
        assertEquals("pre_game", recordRequests().last().headers["x-rpc-env"])
        SDKData.getInstance().initData.widgetDataSource = "Release"
        send("ENV_LOAD")
        assertTrue(WidgetSPUtils.getEnv(app).isNullOrEmpty())
    }

    @Test
    fun aPlacedCalendarWidgetFetchesItsCalendar() {
        send("ROLE_IN")
        send("ACCOUNT_IN")
        // The calendar widget is placed after sign-in, so its worker already has an account and a
        // role.
        val id = shadowOf(AppWidgetManager.getInstance(app))
            .createWidget(StarRailCalendarWidgetProvider::class.java, R.layout.combo_widget_hkrpg_layout_calendar_init)
        val view = widget(id)
        assertEquals((100000123L % 241).toString(), view.text(R.id.currentStamina))
        // last{} throws if no calendar request was received, which fails the test.
        assertEquals("100000123", StubServer.received.last { it.path == WidgetRoutes.CALENDAR }.query["role_id"])
    }
}
