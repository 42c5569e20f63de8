/*
 * Tests the hotfix module from the game's side. One test switches the patch runtime on through
 * hotfix_func_enable, waits until the stub server has recorded the patch check request, then
 * switches it off and checks that the stored preference follows. The other installs a
 * RuntimeDirector in PayLimitUiEvent.m__m and checks that a redirected method returns what the
 * director gives. That field is static, so it is cleared in a finally block.
 */
package com.torvinor.hotfix

import android.os.Looper
import com.landaRen.support.utils.PreferenceTools
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.torvinor.module.pay.platform.impl.pay.CloudPayExecutor
import com.torvinor.module.pay.platform.impl.pay.PayLimitUiEvent
import com.torvinor.module.platform.CommonPresenter
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.FrameworkRoutes
import stubserver.StubServer
import kotlin.jvm.internal.Ref

/**
 * hotfix_func_enable switches the patch runtime on (it asks the patch server for a patch of this
 * app version; the server has none) and off, and remembers the choice.
 */
@RunWith(RobolectricTestRunner::class)
class HotfixModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    /**
     * Index -1 means no reply is awaited; idling runs the main-thread part of the switch.
     */
    private fun enable(on: Boolean) {
        ComboForUnity.invoke("hotfix_func_enable", """{"enable":$on}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun enableAsksThePatchServerAndDisableIsRemembered() {
        val app = RuntimeEnvironment.getApplication()
        enable(true)
        val end = System.currentTimeMillis() + 5000
        // The check request leaves the main thread, so this polls the server's record for up to 5
        // s.
        while (StubServer.received.none { it.path == FrameworkRoutes.PATCH_CHECK } && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        val check = StubServer.received.first { it.path == FrameworkRoutes.PATCH_CHECK }
        assertEquals(HotfixModule.appId.toString(), check.query["app_id"])
        assertTrue(PreferenceTools.getBoolean(app, HotfixModule.ELEKTO_SP_KEY))
        // The server offers no patch, so no patch version is set.
        assertEquals(null, HotfixModule.getPatchVersion())

        enable(false)
        // Switching off clears isInit and stores false under the same preference key.
        assertFalse(HotfixModule.isInit)
        assertFalse(PreferenceTools.getBoolean(app, HotfixModule.ELEKTO_SP_KEY))
    }

    @Test
    fun patchedMethodAnswersWithThePatchedResult() {
        val patched = CommonPresenter("Common.AlertNative")
        PayLimitUiEvent.m__m = object : RuntimeDirector {
            // Only method index 0 is redirected, and every redirected call returns the patched
            // presenter regardless of its arguments.
            override fun isRedirect(methodIndex: Int) = methodIndex == 0
            override fun invocationDispatch(methodIndex: Int, receiver: Any?, vararg args: Any?): Any = patched
        }
        try {
            // Placeholder constructor arguments, since the redirected getter never reaches the
            // instance's own code.
            val event = PayLimitUiEvent(Ref.BooleanRef(), {}, {}, CloudPayExecutor(), Ref.BooleanRef())
            assertSame(patched, event.getLifecyclePresenter())
        } finally {
            // Reset so that later tests run PayLimitUiEvent without the redirect.
            PayLimitUiEvent.m__m = null
        }
    }
}
