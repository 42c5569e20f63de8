/*
 * Each test starts the stub server, initialises Lasion with a PayTestApi that records reports,
 * configures the cashier, begins a pay process and builds a plain activity as the game. startPay
 * creates an order on the stub server and starts the pay with a callback that collects results.
 * The cashier intent it captures goes through VMContainer.parseCurrentParam before a test makes
 * its view models. Tests then drive view models, the cashier page, CashierConfig and
 * ThirdSDKRepository. They check the results, the recorded reports and the stub server's state.
 */
package com.landaren.sdk.payplatform

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.cashier.repository.ThirdSDKRepository
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.landaren.sdk.payplatform.cashier.view.FragmentH5Cashier
import com.landaren.sdk.payplatform.cashier.viewmodel.QRSupportChannel
import com.landaren.sdk.payplatform.cashier.viewmodel.QRViewStatus
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMNativeCashier
import com.landaren.sdk.payplatform.cashier.viewmodel.VMQRPayContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.base.ViewState
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.LiveDataPayTypeList
import com.landaren.sdk.payplatform.report.SilentCheckOrderEnum
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.PayRoutes
import stubserver.StubServer
import java.lang.ref.WeakReference

/**
 * The cashier the pay command opens, driven through Lasion as the pay module calls it, against the
 * billing stand-in: its pay channels, the QR and H5 cashiers, the result handed back and reported.
 */
@RunWith(RobolectricTestRunner::class)
class CashierFlowTest {

    /**
     * Collects the h5 log maps and data uploads the pay platform sends, for the report checks.
     */
    private val api = PayTestApi()
    /**
     * Each result the caller gets, as code and message; success is stored as 0 and "success".
     */
    private val results = mutableListOf<Pair<Int, String>>()
    private lateinit var game: Activity

    @Before
    fun setUp() {
        StubServer.start()
        Lasion.init(RuntimeEnvironment.getApplication(), "wx_app", "game_cn", LasionEnv.PROD, api)
        // The second argument chooses the cashier: with true needShowH5 answers false, and with
        // false it answers true, as h5CashierOpensOnlyWhenNotBlocked shows.
        Lasion.configCashier("cashier_1", true, 3, null, false, false, false)
        Lasion.beginNewPayProcess()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Opens the cashier for a new order; returns the intent that starts the cashier page. */
    private fun startPay(session: String? = null): Intent? {
        val order = PayRoutes.createOrder("100000000", "goods_60", "600")
        // Without a session, the order's own token is used; the life id is built from the order
        // number.
        Lasion.startPay(game, session ?: order.sessionToken, "life_${order.orderNo}",
            LasionOrderInfo(order.orderNo, "Gems", 600, "goods_60"), object : LasionCallBack {
                override fun onSuccess() {
                    results.add(0 to "success")
                }

                override fun onFailed(code: Int, msg: String) {
                    results.add(code to msg)
                }
            })
        // No started activity means the pay did not open the cashier, and null is returned without
        // parsing.
        val intent = shadowOf(game).nextStartedActivity ?: return null
        VMContainer().parseCurrentParam(intent)
        return intent
    }

    private fun payList(vm: VMNativeCashier): LiveDataPayTypeList? {
        var list: LiveDataPayTypeList? = null
        vm.payPlatList.observeForever { list = it }
        vm.requestPayList()
        // Waits on either outcome, a list or a pay result function set when the list fails, so a
        // refused list returns null at once instead of timing out.
        awaitMain { list != null || vm.payResultFunc.value != null }
        return list
    }

    @Test
    fun nativeCashierShowsTheServerPayChannels() {
        assertEquals(ActivityCashierContainer::class.java.name, startPay()!!.component!!.className)
        val vm = VMNativeCashier()
        val list = payList(vm)!!.payPlats
        // Order matters: the third channel is the QR one that later tests take by index 2.
        assertEquals(listOf("alipay", "wechatpay", "virtual_dqr_pay"), list.map { it.payTypeChannelName })
        assertEquals(QRSupportChannel.WX_AND_ALIPAY, vm.checkQRCodeSupportChannel(list[2].originData!!))
    }

    @Test
    fun payListRefusedByTheServerFailsThePay() {
        startPay(session = "forged")
        val vm = VMNativeCashier()
        assertNull(payList(vm))
        // The failure is only handed to the caller when the stored result function is run.
        vm.payResultFunc.value!!.invoke()
        assertEquals(7100, results.single().first)
    }

    @Test
    fun qrCashierDrawsTheCodeForTheOrderToken() {
        startPay()
        val qrPlat = payList(VMNativeCashier())!!.payPlats[2].originData!!
        val vm = VMQRPayContainer()
        vm.generalQRCode(RuntimeEnvironment.getApplication(), qrPlat, QRSupportChannel.WX_AND_ALIPAY)
        awaitMain { vm.viewState.value is ViewState.Success || vm.viewState.value is ViewState.Error }
        // A state of Error makes this cast throw ClassCastException, failing the test.
        val status = (vm.viewState.value as ViewState.Success).status
        assertTrue(status is QRViewStatus.QRGeneralSuccess)
        assertNotNull(status.data)
        assertEquals(300_000, vm.getCurrentQRCodeExpireTime())
    }

    @Test
    fun h5CashierOpensOnlyWhenNotBlocked() {
        startPay()
        assertFalse(VMContainer().needShowH5())

        Lasion.configCashier("cashier_1", false, 3, null, false, false, false)
        startPay()
        assertTrue(VMContainer().needShowH5())
        val url = CashierConfig.currentH5CashierURL
        assertTrue(url, url.startsWith("https://sdk.vendor.example/game_cn/payment/platform/checkout-shell/index.html?jwt="))
    }

    @Test
    fun h5CashierPageStaysOnTheCashierHost() {
        Lasion.configCashier("cashier_1", false, 3, null, false, false, false)
        val page = Robolectric.buildActivity(ActivityCashierContainer::class.java, startPay()).setup()
        val fragment = page.get().supportFragmentManager.fragments.filterIsInstance<FragmentH5Cashier>().single()
        // The fragment's root is a ViewGroup whose first child is the cashier web view.
        val web = (fragment.requireView() as ViewGroup).getChildAt(0) as WebView
        val client = shadowOf(web).webViewClient
        // false lets the web view load the page itself; true means the client handles the address
        // and the view does not load it.
        val sameHost = client.shouldOverrideUrlLoading(web, "https://sdk.vendor.example/game_cn/payment/platform/checkout-shell/result.html")
        // a link on the page to another site is not followed in the cashier's web view
        val otherHost = client.shouldOverrideUrlLoading(web, "https://www.example.com/help.html")
        // The page is destroyed before the asserts, so a failing assert does not leave it alive.
        page.destroy()
        assertFalse(sameHost)
        assertTrue(otherHost)
    }

    @Test
    fun resultGoesBackToTheCallerAndIsReported() {
        startPay()
        CashierConfig.callBackResultFailed(7400, "user cancel")
        // A success after a failure still reaches the caller, and both are kept in order.
        CashierConfig.callBackResultSuccess()
        assertEquals(listOf(7400 to "user cancel", 0 to "success"), results)
        // One final_pay_result h5 log per result handed back, so 2 here.
        assertEquals(2, api.h5Logs.count { it["pay_platform_stage"] == "final_pay_result" })
        assertTrue(api.uploads.isNotEmpty())
    }

    @Test
    fun silentOrderCheckReportsItsEnd() {
        startPay()
        VMNativeCashier().checkOrderSilent(SilentCheckOrderEnum.CLICK_CLOSE_BUTTON)
        // The upload mentioning check_result arrives asynchronously; the check reads the raw JSON
        // text.
        awaitMain { api.uploads.any { "\"check_result\"" in it } }
        assertTrue(api.uploads.single { "\"check_result\"" in it }.contains("\"status\":\"check_order_end\""))
    }

    @Test
    fun orderInfoJsonReadsAsTheAskedClass() {
        // toBean takes the class from its type argument and may return null, hence the !! below.
        val info = GsonUtils.toBean<LasionOrderInfo>("""{"orderId":"o1","productName":"Gems","productAmount":600,"productId":"goods_60"}""")
        assertEquals("o1", info!!.orderId)
    }

    @Test
    fun closingBeforeTheCashierOpensStopsThatPay() {
        Lasion.closeCashier()
        // The close before the pay stops only the next startPay: it opens no cashier and returns
        // null, while the one after opens it again.
        assertNull(startPay())
        assertNotNull(startPay())
    }

    @Test
    fun wechatH5PageGoesOnToAnAddressWithAPercentSign() {
        startPay()
        ContextUtils.setCurrentActivity(game) // as the cashier page does when it opens
        ThirdSDKRepository.startWeChatPayWithWeb("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1",
            object : IThirdPayCallBack {
                override fun onSuccess(msg: String?, data: String?) {}
                override fun onFailed(type: String, code: String?, msg: String?, data: String?) {}
                override fun onCancel(msg: String?, data: String?) {}
            })
        shadowOf(Looper.getMainLooper()).idle()
        // The web view is read from a private static WeakReference by reflection; get()!! fails if
        // it is gone.
        val page = ReflectionHelpers.getStaticField<WeakReference<WebView?>>(ThirdSDKRepository::class.java, "mCurrentWXPayWebView").get()!!
        // the page's next address, whose text holds a bare percent sign
        val next = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&body=Gems%20-10%"
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, next))
        // The address is loaded exactly as given, percent sign included, with no re-encoding.
        assertEquals(next, shadowOf(page).lastLoadedUrl)
    }
}
