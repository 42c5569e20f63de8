/*
 * Each test opens a native cashier page on a new order. Lasion is set up, startPay runs from a
 * plain activity, the intent it starts builds ActivityCashierContainer, and the setup waits until
 * the channel list has items. Tests then tap views, pump the main looper with awaitMain and look
 * up shown fragments, with PayRoutes.markPaid moving the order to paid. They check the codes the
 * pay callback collected.
 */
package com.landaren.sdk.payplatform

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.landaren.sdk.payplatform.cashier.view.DialogCancelPay
import com.landaren.sdk.payplatform.cashier.view.FragmentPaySuccess
import com.landaren.sdk.payplatform.cashier.view.FragmentQRPay
import com.landaren.sdk.payplatform.lasion.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.PayRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * The cashier pages themselves: the native cashier lists the server's channels and its cancel
 * dialog hands the cancel back; the QR page draws the code, polls the unpaid order and, once a test
 * marks it paid, shows the success page whose button returns success to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class CashierPageTest {

    /**
     * Codes handed to the caller: 0 for success, the failure code otherwise.
     */
    private val results = mutableListOf<Int>()
    private lateinit var order: PayRoutes.Order
    private lateinit var page: ActivityController<ActivityCashierContainer>

    @Before
    fun open() {
        StubServer.start()
        Lasion.init(RuntimeEnvironment.getApplication(), "wx_app", "game_cn", LasionEnv.PROD, PayTestApi())
        Lasion.configCashier("cashier_1", true, 3, null, false, false, false)
        Lasion.beginNewPayProcess()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        order = PayRoutes.createOrder("100000000", "goods_60", "600")
        Lasion.startPay(game, order.sessionToken, "life_${order.orderNo}", LasionOrderInfo(order.orderNo, "Gems", 600, "goods_60"),
            object : LasionCallBack {
                override fun onSuccess() {
                    results.add(0)
                }

                override fun onFailed(code: Int, msg: String) {
                    results.add(code)
                }
            })
        page = Robolectric.buildActivity(ActivityCashierContainer::class.java, shadowOf(game).nextStartedActivity).setup()
        // Setup ends only once the list adapter has items, so every test sees the loaded channels.
        awaitMain { (list().adapter?.itemCount ?: 0) > 0 }
    }

    /** Taps a view; the cashier's buttons drop taps less than 600 ms apart, so time moves on first. */
    private fun tap(view: View?) {
        // Idling 1 s also runs what fell due before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view!!.performClick()
    }

    private fun list() = page.get().findViewById<RecyclerView>(R.id.pay_list)!!

    /** Lays the page out on a phone-sized screen, so the list makes its rows. */
    private fun layOut() = page.get().window.decorView.run {
        // An exact 1080 by 2400 spec, so the RecyclerView has room to bind rows.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2400)
    }

    /**
     * Scrolls first so the row is bound, then lays out; the view holder is null for an unbound
     * row, and !! fails then.
     */
    private fun row(position: Int) = list().run { scrollToPosition(position); layOut(); findViewHolderForAdapterPosition(position)!!.itemView }

    /**
     * The first attached fragment of type T, or null if there is none.
     */
    private inline fun <reified T : Fragment> shown(): T? =
        page.get().supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun channelListShowsTheServerChannels() {
        assertEquals(listOf("Alipay", "WeChat Pay", "Scan to pay"),
            (0..2).map { row(it).requireViewById<TextView>(R.id.payChannelName).text.toString() })
    }

    @Test
    fun cancelDialogHandsTheCancelBack() {
        tap(page.get().findViewById(R.id.closeCashierButton))
        awaitMain { shown<DialogCancelPay>() != null }
        tap(shown<DialogCancelPay>()!!.requireView().findViewById(R.id.cancelButton))
        // Destroy comes only after the page finishes, and the cancel reaches the caller as 7400.
        awaitMain { page.get().isFinishing }
        page.destroy()
        assertEquals(listOf(7400), results)
    }

    @Test
    fun qrPagePaysOnceTheOrderIsPaid() {
        tap(row(2)) // the QR channel
        tap(page.get().findViewById(R.id.payImmediately))
        // Waits until the QR fragment's code image is visible, meaning the code was drawn.
        awaitMain { shown<FragmentQRPay>()?.view?.findViewById<View>(R.id.qr_code_image)?.visibility == View.VISIBLE }
        // the page polls the unpaid order and stays on the code
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Each pass moves the main clock on 1 s; two or more check requests for this order
            // show the page keeps polling.
            StubServer.received.count { it.path.endsWith("/check") && it.query["biz_order_no"] == order.orderNo } >= 2
        }
        assertNull(shown<FragmentPaySuccess>())

        PayRoutes.markPaid(order.orderNo)
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Once the order is paid, the next poll leads to the success fragment; its view must
            // exist before its button is tapped.
            shown<FragmentPaySuccess>()?.view != null
        }
        tap(shown<FragmentPaySuccess>()!!.requireView().findViewById(R.id.backToGameButton))
        awaitMain { page.get().isFinishing }
        page.destroy()
        // Only the success reaches the caller, as 0.
        assertEquals(listOf(0), results)
    }
}
