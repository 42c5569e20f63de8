package com.torvinor.module.ua

import android.os.Looper
import android.view.ViewGroup
import com.landaren.combo.ConfirmActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.torvinor.module.ua.data.UserAgreementCacheEntity
import com.torvinor.module.ua.view.ProtocolLayout
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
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
import stubserver.WebRoutes

/**
 * The agreement from the start path: launch_show_user_agreement_with_parameters shows the consent
 * dialog; its accept, or a refusal confirmed in the second dialog, goes back to the game and is
 * cached; a cached acceptance or bad params skip it, and a newer server version brings it back.
 */
@RunWith(RobolectricTestRunner::class)
class UserAgreementTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    /** Runs the main looper's due work; bounded, as a loading spinner animates without end. */
    private fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        var n = 0
        while (!looper.isIdle && n++ < 2000) looper.runOneTask()
    }

    /** Sends the show call and returns the game's answer {ret, msg, ...} once the dialog is answered. */
    private fun show(
        params: String, action: String = "launch_show_user_agreement_with_parameters", answer: () -> Unit = {}
    ): JSONObject {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke(action, params, 5)
        idle()
        answer()
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            idle()
            UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }?.let {
                return JSONObject(JSONObject(it[2]).getString("data"))
            }
            Thread.sleep(20)
        }
        throw AssertionError("no answer to $params")
    }

    @Test
    fun agreementShowsAndItsAcceptReachesTheGame() {
        val repository = ServiceLocator.provideUaRepository()
        val reply = show("""{"env":"2","language":"en"}""") {
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(ProtocolActivity::class.java.name, started.component?.className)
            val activity = Robolectric.buildActivity(ProtocolActivity::class.java, started).setup().get()
            // the player reads the page while the server's version arrives and is kept
            val end = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < end && repository.externalUserAgreementInfo?.major != WebRoutes.agreementMajor) {
                idle()
                Thread.sleep(20)
            }
            val layout = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ProtocolLayout
            layout.acceptBtn!!.performClick()
        }
        assertEquals(0, reply.getInt("ret"))
        // the acceptance is cached, so the next launches skip the dialog
        assertEquals(-1, repository.externalUserAgreementInfo!!.needShow)
        repeat(2) {
            val checks = StubServer.received.count { it.path == WebRoutes.COMPARE_PROTOCOL }
            assertEquals(1, show("""{"env":"2","language":"en"}""").getInt("ret"))
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            // this launch's version check is answered and leaves the acceptance in place
            val end = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < end && StubServer.received.count { it.path == WebRoutes.COMPARE_PROTOCOL } == checks) {
                Thread.sleep(20)
            }
            Thread.sleep(300)
            idle()
            assertEquals(-1, repository.externalUserAgreementInfo!!.needShow)
        }
    }

    @Test
    fun acceptedComplianceAgreementIsNotShownAgain() {
        val action = "launch_show_user_agreement_with_parameters_compliance"
        val reply = show("""{"env":"2","language":"en"}""", action) {
            // this variant opens the page once the server's version check answers
            var started: android.content.Intent? = null
            val end = System.currentTimeMillis() + 5000
            while (started == null && System.currentTimeMillis() < end) {
                idle()
                started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                Thread.sleep(20)
            }
            val activity = Robolectric.buildActivity(ProtocolActivity::class.java, started).setup().get()
            (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ProtocolLayout).acceptBtn!!.performClick()
        }
        assertEquals(0, reply.getInt("ret"))
        // the server's version was kept with the acceptance, so its check finds nothing new
        assertEquals(1, show("""{"env":"2","language":"en"}""", action).getInt("ret"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun refusalIsConfirmedThenReachesTheGame() {
        val repository = ServiceLocator.provideUaRepository()
        val reply = show("""{"env":"2","language":"en"}""") {
            val app = RuntimeEnvironment.getApplication()
            val started = shadowOf(app).nextStartedActivity
            val activity = Robolectric.buildActivity(ProtocolActivity::class.java, started).setup().get()
            // the player reads the page while the server's version arrives and is kept
            val end = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < end && repository.externalUserAgreementInfo?.major != WebRoutes.agreementMajor) {
                idle()
                Thread.sleep(20)
            }
            (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ProtocolLayout).refuseBtn!!.performClick()
            idle()
            // the refusal is asked again in the confirm dialog; its exit button records it
            assertEquals(ConfirmActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            ReplaceableUIManager.getInterfaceEvent("Common.Confirm").elementsManager()
                .getElement("Common.Confirm.LeftButton").invocation(JSONObject(), null)
        }
        assertEquals(-1, reply.getInt("ret"))
        assertEquals(1, repository.externalUserAgreementInfo!!.needShow)
    }

    @Test
    fun acceptedOrBadParamsSkipTheDialog() {
        val app = RuntimeEnvironment.getApplication()
        // params without a language are not shown
        assertEquals(1, show("""{"env":"2"}""").getInt("ret"))
        assertNull(shadowOf(app).nextStartedActivity)
        // a cached acceptance is not shown again
        UAContext.language = "en"
        UAContext.env = 2
        val repository = ServiceLocator.provideUaRepository()
        repository.saveExternalUserAgreementInfo(UserAgreementCacheEntity().apply { needShow = -1 })
        assertEquals(1, show("""{"env":"2","language":"en"}""").getInt("ret"))
        assertNull(shadowOf(app).nextStartedActivity)
        // the server's agreement is newer than the cached one, so the next launch shows it again
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && repository.externalUserAgreementInfo!!.needShow != 1) {
            idle()
            Thread.sleep(20)
        }
        assertEquals(1, repository.externalUserAgreementInfo!!.needShow)
    }
}
