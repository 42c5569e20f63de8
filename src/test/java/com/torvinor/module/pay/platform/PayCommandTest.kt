package com.torvinor.module.pay.platform

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMNativeCashier
import com.landaren.sdk.payplatform.report.SilentCheckOrderEnum
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AccountRoutes
import stubserver.PayRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * The game's pay command (login_pay) for a signed-in player: the order is created at the billing
 * server and the pay platform's cashier opens for it; leaving the cashier unpaid gives the game the
 * cashier's failure, a paid order gives it success; an order the server refuses fails at once.
 */
@RunWith(RobolectricTestRunner::class)
class PayCommandTest {

    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        assertEquals(0, answer(send("login_init", "")).getInt("ret"))
        // a player whose real name the account server holds, so the pay's real-name check passes
        AccountRoutes.REALNAMES[AccountRoutes.addUser("payer01", "secret01", "13800000021").mid] = "Li Lei"
        assertEquals(0, signIn("payer01", "secret01").getInt("ret"))
    }

    /** Presses an element as the game's UI would (elements ignore presses within 500 ms). */
    private fun press(screen: String, name: String, params: JSONObject = JSONObject()) {
        Thread.sleep(600)
        ReplaceableUIManager.getInterfaceEvent(screen).findElementById("$screen.$name")!!.invocation(params, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the login SDK's screen the SDK asked for, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun open(screen: String) {
        var intent: Intent? = null
        awaitMain {
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
                .lastOrNull { it.getStringExtra("model")?.endsWith(screen) == true }
            intent != null
        }
        Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup()
    }

    /** login_login on the account screen with this name and password. */
    private fun signIn(account: String, password: String): JSONObject {
        val before = send("login_login", "")
        open("NewPhoneLoginActivity")
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.PhoneLogin", "AccountLoginButton")
        open("NewAccountLoginActivity")
        press("Login.AccountLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", account).put("password", password))
        return answer(before)
    }

    private fun send(action: String, params: String): Int {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke(action, params, 9)
        return before
    }

    /** Waits for the game's answer {ret, msg, ...} to a call sent after message number [before]. */
    private fun answer(before: Int): JSONObject {
        var reply: JSONObject? = null
        awaitMain {
            reply = UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }
                ?.let { JSONObject(JSONObject(it[2]).getString("data")) }
            reply != null
        }
        return reply!!
    }

    /** Sends the pay command and returns the intent that opens the cashier, with the order made for it. */
    private fun pay(): Pair<Intent, PayRoutes.Order> {
        send("login_pay", """{"amount":1,"product_id":"goods_60","currency":"CNY","product_name":"Gems","price_tier":"Tier_1"}""")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        awaitMain {
            intent = intent ?: app.nextStartedActivity?.takeIf { it.component?.className == ActivityCashierContainer::class.java.name }
            intent != null
        }
        val order = PayRoutes.ORDERS.values.single { it.sessionToken == intent!!.getStringExtra("jwtToken") }
        assertEquals("1", order.amount)
        VMContainer().parseCurrentParam(intent!!)
        return intent!! to order
    }

    /** What the cashier does when the player closes it: a last order check, then the result it holds. */
    private fun closeCashier() {
        val vm = VMNativeCashier()
        val checks = StubServer.received.count { it.path.endsWith("/check") }
        vm.checkOrderSilent(SilentCheckOrderEnum.CLICK_CLOSE_BUTTON)
        awaitMain { StubServer.received.count { it.path.endsWith("/check") } > checks && vm.payButtonEnable.value != null }
        vm.payResultFunc.value?.invoke() ?: CashierConfig.callBackResultFailed(7300, "have not receive pay result")
    }

    @Test
    fun unpaidOrderGetsTheCashiersFailure() {
        val before = UnityPlayer.messages.size
        pay()
        closeCashier()
        assertEquals(7300, answer(before).getInt("ret"))
    }

    @Test
    fun paidOrderGetsSuccess() {
        val before = UnityPlayer.messages.size
        PayRoutes.markPaid(pay().second.orderNo)
        closeCashier()
        assertEquals(0, answer(before).getInt("ret"))
    }

    @Test
    fun orderTheServerRefusesFailsTheCommand() {
        val reply = answer(send("login_pay", """{"amount":0,"product_id":"","currency":"CNY","product_name":"Gems"}"""))
        // a refusal that is not a risk, goods or token case reaches the game as -999
        assertEquals(-999, reply.getInt("ret"))
    }
}

/** Runs the main looper until the condition holds (network answers arrive from other threads). */
private fun awaitMain(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
