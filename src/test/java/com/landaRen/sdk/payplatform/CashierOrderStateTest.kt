/*
 * Sets the current pay info in CashierConfig and checks an order against the stub server before
 * and after PayRoutes.markPaid. The check runs both through RemoteRepository.checkOrderStates and
 * through the QR view model's poll. The file also holds PayTestApi and awaitMain, which the other
 * cashier tests in this package use: the first records reports, and the second pumps the main
 * looper while answers come from network threads.
 */
package com.landaren.sdk.payplatform

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.repository.RemoteCallback
import com.landaren.sdk.payplatform.cashier.repository.RemoteRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.landaren.sdk.payplatform.cashier.viewmodel.QRPayStatus
import com.landaren.sdk.payplatform.cashier.viewmodel.VMQRPayContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.base.ViewState
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.PayRoutes
import stubserver.StubServer

/**
 * Polling an order's state: the pay platform's check answers "not paid" until the order is paid.
 */
@RunWith(RobolectricTestRunner::class)
class CashierOrderStateTest {

    @Before
    fun setUp() {
        StubServer.start()
        Lasion.init(RuntimeEnvironment.getApplication(), "wx_app", "game_cn", LasionEnv.PROD, PayTestApi())
    }

    @Test
    fun unpaidOrderFailsTheCheckUntilPaid() {
        val order = PayRoutes.createOrder("100000000", "goods_60", "600")
        // check takes no order of its own, so it runs against the token and order set here.
        CashierConfig.setCurrentPayInfo(order.sessionToken, "life_1", "", LasionOrderInfo(order.orderNo, "Gems", 600, "goods_60"))

        val unpaid = check()
        assertEquals(6000, unpaid.first)

        PayRoutes.markPaid(order.orderNo)
        assertNull(check().first)
    }

    @Test
    fun qrCashierPollReportsSuccessOnlyOncePaid() {
        val order = PayRoutes.createOrder("100000000", "goods_60", "600")
        CashierConfig.setCurrentPayInfo(order.sessionToken, "life_3", "", LasionOrderInfo(order.orderNo, "Gems", 600, "goods_60"))
        val vm = VMQRPayContainer()
        // runBlocking only waits for the poll to start; the later polls are driven by the main
        // looper in the loops below.
        runBlocking { vm.beginPollPayResultTask(RuntimeEnvironment.getApplication()) }
        // The poll asks the server while the order is unpaid, and nothing is reported.
        awaitMain {
            // Each pass moves the main clock on 1 s so the next poll falls due; at least two
            // checks for this order show the poll repeats.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            StubServer.received.count { it.path.endsWith("/check") && it.query["biz_order_no"] == order.orderNo } >= 2
        }
        // BaseInit means no result was shown while the order was unpaid.
        assertTrue(vm.viewState.value is ViewState.BaseInit)

        PayRoutes.markPaid(order.orderNo)
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); vm.viewState.value !is ViewState.BaseInit }
        assertTrue(((vm.viewState.value as ViewState.Success).status) is QRPayStatus.QRPaySuccess)
    }

    @Test
    fun unknownPaymentTokenIsRefused() {
        CashierConfig.setCurrentPayInfo("forged", "life_2", "", LasionOrderInfo("1", "Gems", 600, "goods_60"))
        // An unknown token fails with the stub's TOKEN_INVALID code.
        assertEquals(PayRoutes.TOKEN_INVALID, check().first)
    }

    /** Runs one order check; the code of a failure, or null for success. */
    private fun check(): Pair<Int?, String?> {
        // result stays null until a callback runs; success is stored as a null code, so callers
        // tell outcomes apart by first.
        var result: Pair<Int?, String?>? = null
        RemoteRepository.checkOrderStates(false, object : RemoteCallback<RemoteEntryCheckOrder> {
            override fun onSuccess(result1: RemoteEntryCheckOrder) {
                result = null to "success"
            }

            override fun onFailed(code: Int, msg: String?) {
                result = code to msg
            }
        })
        awaitMain { result != null }
        return result!!
    }
}

/** The combo services the pay platform reports through, recorded for the tests. */
class PayTestApi : IComboSupportApi {
    /**
     * Each non-null map passed to h5LogReport, in order.
     */
    val h5Logs = mutableListOf<Map<String, Any>>()
    val uploads = mutableListOf<String>()
    /**
     * Both domain getters return null, the UI plugin is off and no OAID is given.
     */
    override fun getH5CashierDomainUrl(): String? = null
    override fun getQRPageDomainUrl(): String? = null
    override fun h5LogReport(eventString: MutableMap<String, Any>?) {
        eventString?.let { h5Logs.add(it) }
    }

    override fun dataUploadReport(eventString: String) {
        uploads.add(eventString)
    }

    override fun pluginUI(): Boolean = false
    override fun getOaid(): String? = null
}

/** Runs the main looper until the condition holds (network answers arrive from other threads). */
fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    // The condition is checked first, so one already true returns at once; on timeout, check
    // throws IllegalStateException with "timed out".
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling runs posted callbacks, and the short sleep gives network threads time to post
        // theirs.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
