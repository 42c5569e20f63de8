package com.landaRen.sdk.platform.module.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebView
import com.alipay.sdk.app.PayTask
import com.torvinor.module.platform.CommonPresenter
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.module.platform.http.SimpleSubscriber
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.MiHoYoSDKProxy
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CreateOrderEntity
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.web.webclient.WXPayWebClient
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.view.WebViewManager
import com.landaren.combo.AlertActivity
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PayPresenter(activity: PayActivity) :
    BaseMvpPresenter<PayActivity, PayModel>(activity, PayModel()) {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    private var orderNo: String? = null

    var webview: WebView? = null
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as WebView?
            } else {
                field
            }
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, value)
            } else {
                field = value
            }
        }

    private var asyncTask: AliPayAsyncTask? = null

    var mHandler: Handler = Handler(Looper.getMainLooper())
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as Handler
            } else {
                field
            }
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, value)
            } else {
                field = value
            }
        }

    var runnable: Runnable? = null
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                runtimeDirector.invocationDispatch(
                    4,
                    this,
                    *ArrayHelper.EMPTY
                ) as Runnable?
            } else {
                field
            }
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                runtimeDirector.invocationDispatch(5, this, value)
            } else {
                field = value
            }
        }

    /**
     * 创建订单
     */
    fun createOrder(
        gameOrderId: String?,
        payPlat: Int,
        currency: String?,
        amount: Int,
        productId: String?,
        productName: String?,
        productDesc: String?,
        notifyUrl: String?,
        expend: String?,
        isHuaBei: Boolean,
        progressShow: Boolean = false,
        priceTier: String?,
        goodsPlat: String?,
        bizMeta: String?
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(
                6,
                this,
                gameOrderId,
                payPlat,
                currency,
                amount,
                productId,
                productName,
                productDesc,
                notifyUrl,
                expend,
                isHuaBei,
                progressShow,
                priceTier,
                goodsPlat,
                bizMeta
            )
            return
        }
        // Any payPlat other than 2 is sent as "alipay", which includes 3 (Huabei). Huabei is
        // instead marked by the "pcredit" value passed to createOrder.
        val payChannel = when (payPlat) {
            1 -> {
                "alipay"
            }
            2 -> {
                "weixin"
            }
            else -> {
                "alipay"
            }
        }
        LogUtils.d(
            hashMapOf(
                "pay_report" to ("create order gameOrderId : "
                        + gameOrderId
                        + ", payPlat : "
                        + payPlat
                        + ", currency : "
                        + currency
                        + ", amount : "
                        + amount
                        + " , productId : "
                        + productId
                        + ", productName : "
                        + productName
                        + ", productDesc : "
                        + productDesc
                        + ", notifyUrl: "
                        + notifyUrl
                        + ", expend:"
                        + expend
                        + ", isHuaBei: "
                        + isHuaBei
                        + ", priceTier:"
                        + priceTier
                        + ", goodsPlat:"
                        + goodsPlat)
            ).toString()
        )
        val simpleSubscriber: SimpleSubscriber<CreateOrderEntity> =
            if (progressShow) {
                // The pay-way choice stays locked while the order is being created. Every error
                // path and the Alipay result handler unlock it again.
                mActivity.setNoPayWayLocked(true)
                object : ProgressSubscriber<CreateOrderEntity>() {
                    override fun call(t: CreateOrderEntity?) {
                        val runtimeDirector = m__m
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, t)
                            return
                        }
                        executePayLimit(payPlat, t) {
                            dealCreateOrderMsg(payPlat, isHuaBei, t)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        val runtimeDirector = m__m
                        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                            runtimeDirector.invocationDispatch(1, this, e)
                            return
                        }
                        val isApiException = e is APIException
                        val apiException = if (isApiException) {
                            (e as APIException)
                        } else null
                        val failCode = apiException?.code?.toString() ?: "null"
                        MDKTracker.tracePay(
                            payPlat,
                            8,
                            hashMapOf("fail_code" to failCode)
                        )
                        MDKKibanaReport.payModuleKibanaReport(
                            "pay_create_order", mapOf(
                                "msg" to "create order failed",
                                "error_msg" to e.toString()
                            )
                        )
                        mActivity.setNoPayWayLocked(false)
                        if (isApiException) {
                            when {
                                // AI or pay-risk rejections show the server's message in a native
                                // alert, not a toast, and then end order creation. super.onError
                                // is never reached on this path.
                                apiException!!.isAi || apiException.isPayRisk -> {
                                    // With a progress subscriber, the progress dialog has to be
                                    // dismissed before the alert is shown.
                                    super.dismissDialog()
                                    CommonUIManager.showDefaultNativeAlert(
                                        apiException.describe,
                                        MDKTools.getString("tips_ok"),
                                        true
                                    )
                                    // createOrderFinish is posted to the main looper because
                                    // onError may run off the UI thread.
                                    mHandler.post(Runnable {
                                        val runnableDirector = m__m
                                        if (runnableDirector?.isRedirect(4) == true) {
                                            runnableDirector.invocationDispatch(
                                                4,
                                                null,
                                                this@PayPresenter
                                            )
                                            return@Runnable
                                        }
                                        mActivity.createOrderFinish()
                                    })
                                    return
                                }
                                // A goods-platform error is returned to the caller through
                                // PayManager with the server code, and the SDK activity is then
                                // closed unless it is already finishing or destroyed.
                                apiException.isGoodsPlatformError -> {
                                    PayManager.getInstance().callback(
                                        payPlat,
                                        null,
                                        null,
                                        apiException.describe,
                                        null,
                                        apiException.code
                                    )
                                    if (!mActivity.sdkActivity.isFinishing &&
                                        !mActivity.sdkActivity.isDestroyed
                                    ) {
                                        mActivity.sdkActivity.finish()
                                    }
                                    return
                                }
                                // An invalid token has already started the re-login flow inside
                                // tokenInvalidCheck, so the generic error handling is skipped.
                                tokenInvalidCheck(apiException) -> {
                                    return
                                }
                            }
                        }
                        super.onError(e)
                        mHandler.post(Runnable {
                            val runnableDirector = m__m
                            if (runnableDirector?.isRedirect(5) == true) {
                                runnableDirector.invocationDispatch(
                                    5,
                                    null,
                                    this@PayPresenter
                                )
                                return@Runnable
                            }
                            mActivity.createOrderFinish()
                        })
                    }

                    override fun showToast(msg: String?) {
                        val runnableDirector = m__m
                        if (runnableDirector != null && runnableDirector.isRedirect(2)) {
                            runnableDirector.invocationDispatch(2, this, msg)
                        } else {
                            ToastUtils.show(msg)
                        }
                    }

                    override fun getNoticeText(): String {
                        val runnableDirector = m__m
                        return if (runnableDirector != null && runnableDirector.isRedirect(3)) {
                            runnableDirector.invocationDispatch(
                                3,
                                this,
                                *ArrayHelper.EMPTY
                            ) as String
                        } else {
                            MDKTools.getString("pay_turn")
                        }
                    }
                }
            } else {
                object : SimpleSubscriber<CreateOrderEntity>() {
                    override fun call(t: CreateOrderEntity?) {
                        val runtimeDirector = m__m
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, t)
                            return
                        }
                        executePayLimit(payPlat, t) {
                            dealCreateOrderMsg(payPlat, isHuaBei, t)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        val runtimeDirector = m__m
                        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                            runtimeDirector.invocationDispatch(1, this, e)
                            return
                        }
                        val isApiException = e is APIException
                        val apiException = if (isApiException) {
                            (e as APIException)
                        } else null
                        val failCode = apiException?.code?.toString() ?: "null"
                        MDKTracker.tracePay(
                            payPlat,
                            8,
                            hashMapOf("fail_code" to failCode)
                        )
                        MDKKibanaReport.payModuleKibanaReport(
                            "pay_create_order", mapOf(
                                "msg" to "create order failed",
                                "error_msg" to e.toString()
                            )
                        )
                        if (isApiException) {
                            when {
                                apiException!!.isAi || apiException.isPayRisk -> {
                                    CommonUIManager.showDefaultNativeAlert(
                                        apiException.describe,
                                        MDKTools.getString("tips_ok"),
                                        true
                                    )
                                    mHandler.post(Runnable {
                                        val runnableDirector = m__m
                                        if (runnableDirector?.isRedirect(3) == true) {
                                            runnableDirector.invocationDispatch(
                                                3,
                                                null,
                                                this@PayPresenter
                                            )
                                            return@Runnable
                                        }
                                        mActivity.createOrderFinish()
                                    })
                                    return
                                }
                                apiException.isGoodsPlatformError -> {
                                    PayManager.getInstance().callback(
                                        payPlat,
                                        null,
                                        null,
                                        apiException.describe,
                                        null,
                                        apiException.code
                                    )
                                    if (!mActivity.sdkActivity.isFinishing &&
                                        !mActivity.sdkActivity.isDestroyed
                                    ) {
                                        mActivity.sdkActivity.finish()
                                    }
                                    return
                                }
                                tokenInvalidCheck(apiException) -> {
                                    return
                                }
                            }
                        }
                        super.onError(e)
                        mHandler.post(Runnable {
                            val runnableDirector = m__m
                            if (runnableDirector?.isRedirect(4) == true) {
                                runnableDirector.invocationDispatch(
                                    4,
                                    null,
                                    this@PayPresenter
                                )
                                return@Runnable
                            }
                            mActivity.createOrderFinish()
                        })
                    }

                    override fun showToast(msg: String?) {
                        val runnableDirector = m__m
                        if (runnableDirector != null && runnableDirector.isRedirect(2)) {
                            runnableDirector.invocationDispatch(2, this, msg)
                        } else {
                            ToastUtils.show(msg)
                        }
                    }
                }
            }
        val subscription = mModel.createOrder(
            MDKConfig.getInstance().gameConfig.deviceId,
            "CHN",
            gameOrderId,
            payChannel,
            if (isHuaBei) "pcredit" else "",
            currency,
            amount,
            productId,
            productName,
            productDesc,
            notifyUrl,
            priceTier,
            expend,
            goodsPlat,
            bizMeta
        ).subscribe(simpleSubscriber)
        // Adding the subscription to the composite lets the presenter's teardown drop it if the
        // page goes away while the request is in flight.
        compositeSubscription.add(subscription)
    }

    private fun tokenInvalidCheck(apiException: APIException): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return runtimeDirector.invocationDispatch(7, this, apiException) as Boolean
        }
        // Only the pay-specific token error is handled here, and true tells the caller to stop all
        // further error handling.
        if (apiException.isTokenInvalidWhenPay) {
            // 清理掉当前已登录的账号
            if (MDKInternal.isOpenPassport()) {
                // The logged-in passport account is cleared before the dialog appears, so that
                // re-login starts from a clean state.
                MDKInternal.passportPlatform()?.clearLoggedAccount()
            }
            TokenInvalidAction(
                mActivity.sdkActivity as Activity,
                apiException.describe
            ) {
                val completionDirector = m__m
                if (completionDirector?.isRedirect(0) == true) {
                    completionDirector.invocationDispatch(
                        0,
                        this@PayPresenter,
                        *ArrayHelper.EMPTY
                    )
                } else {
                    // 关闭页面
                    mActivity.sdkActivity.finish()
                }
            }
            return true
        }
        return false
    }

    private fun executePayLimit(payType: Int, t: CreateOrderEntity?, completion: () -> Unit) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, payType, t, completion)
            return
        }
        // A limit notice is shown only when the server sends a nonzero noticeAmount. A null, empty
        // or "0" value goes straight to the payment, for example "0" pays at once while "500"
        // shows the dialog first.
        if (TextUtils.isEmpty(t?.noticeAmount) || t?.noticeAmount == "0") {
            completion.invoke()
            return
        }
        val content = StringUtils.safeFormat(
            MDKTools.getString("pay_limit_amount_tips"),
            t?.noticeAmount
        )
        val okBtnText = MDKTools.getString("continue_pay")
        val cbText = MDKTools.getString("no_more_interruptions_today")
        val cbShow = t?.showCheckBox ?: false

        val commonUIEvent = object : BaseActivityComboUIEvent<CommonPresenter>("Common.AlertNative") {

            override fun getLifecyclePresenter(): CommonPresenter {
                val completionDirector = m__m
                return if (completionDirector != null && completionDirector.isRedirect(0)) {
                    completionDirector.invocationDispatch(
                        0,
                        this,
                        *ArrayHelper.EMPTY
                    ) as CommonPresenter
                } else {
                    CommonPresenter(interfaceId)
                }
            }

            override fun show() {
                val completionDirector = m__m
                if (completionDirector != null && completionDirector.isRedirect(1)) {
                    completionDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }
                val activity = ComboApplication.getCurrentActivity()
                val intent = Intent(activity, AlertActivity::class.java)
                intent.putExtra("ALTER_CLASS", "Common.AlertNative")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(activity, intent)
            }

            override fun closeActivity(alertActivity: Activity) {
                val completionDirector = m__m
                if (completionDirector != null && completionDirector.isRedirect(2)) {
                    completionDirector.invocationDispatch(2, this, alertActivity)
                    return
                }
                alertActivity.finish()
                // Record the day's opt-out only after the alert activity finishes, which happens
                // on every close path. updatePayLimitRecord itself returns early unless the
                // checkbox is ticked.
                updatePayLimitRecord()
            }
        }

        // The default UI for "Common.AlertNative" must be registered before showNativeAlert is
        // called, so the alert opens through this event's show() and closeActivity().
        ReplaceableUIManager.registerDefaultInterfaceImpl(commonUIEvent)
        val alertCallBack = object : CommonUIManager.IAlertAction {
            override fun onCloseButtonClick(jsonObject: JSONObject?, callback: INormalCallback?) {
                val nestedDirector = m__m
                if (nestedDirector != null && nestedDirector.isRedirect(0)) {
                    nestedDirector.invocationDispatch(
                        0,
                        this,
                        jsonObject,
                        callback
                    )
                    return
                }
                ReplaceableUIManager.closeUserInterface("Common.AlertNative")
                mActivity.createOrderFinish()
                mActivity.payCancelOnlyCall(payType)
                MDKKibanaReport.payModuleKibanaReport(
                    "pay_limit_notice",
                    mapOf("msg" to "pay limit notice press close")
                )
                MDKTracker.traceRestriction(1, 2)
            }

            override fun onConfirmButtonClick(jsonObject: JSONObject?, callback: INormalCallback?) {
                val nestedDirector = m__m
                if (nestedDirector != null && nestedDirector.isRedirect(1)) {
                    nestedDirector.invocationDispatch(
                        1,
                        this,
                        jsonObject,
                        callback
                    )
                    return
                }
                ReplaceableUIManager.closeUserInterface("Common.AlertNative")
                // For WeChat (payType 2) the activity is told not to destroy the WebView when this
                // alert closes, because the confirmed payment then loads its page in a WebView.
                if (payType == 2) {
                    mActivity.skipWebViewDestroyDueToPayLimit = true
                }
                completion.invoke()
                // The checkbox state is read after the alert has been closed. Trace 4 means
                // continue with "no more today" ticked, and 3 means continue without it.
                MDKTracker.traceRestriction(
                    1,
                    if (ReplaceableUIManager.getInterfaceEvent("Common.AlertNative")
                            .elementsManager().getElement("Common.AlertNative.CheckBox")
                            .isChecked
                    )
                        4
                    else
                        3
                )
            }

            override fun onBackPressed() {
                val nestedDirector = m__m
                if (nestedDirector != null && nestedDirector.isRedirect(2)) {
                    nestedDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                    return
                }
                ReplaceableUIManager.closeUserInterface("Common.AlertNative")
                mActivity.createOrderFinish()
                mActivity.payCancelOnlyCall(payType)
                MDKKibanaReport.payModuleKibanaReport(
                    "pay_limit_notice",
                    mapOf("msg" to "pay limit notice press back")
                )
                MDKTracker.traceRestriction(1, 2)
            }
        }

        CommonUIManager.showNativeAlert(
            content, okBtnText,
            cbText, cbShow, true, alertCallBack
        )
        MDKKibanaReport.payModuleKibanaReport(
            "pay_limit_notice",
            mapOf("msg" to "pay limit notice show dialog")
        )
        MDKTracker.traceRestriction(1, 1)
    }

    private fun updatePayLimitRecord() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY)
            return
        }
        // 无需记录
        if (!ReplaceableUIManager.getInterfaceEvent("Common.AlertNative")
                .elementsManager()
                .getElement("Common.AlertNative.CheckBox").isChecked
        ) {
            return
        }
        // The stored record is keyed by day, for example {"20240105":["uid1","uid2"]}, so a new
        // calendar day starts with no entry and the notice shows again.
        val date = SimpleDateFormat(
            "yyyyMMdd",
            Locale.CHINA
        ).format(Date(System.currentTimeMillis()))
        val context = MDKConfig.getInstance().activity
        val limiteRecord =
            PreferenceTools.getString(context as Context?, "mihoyo_pay_limit_tips_key")
        // When the stored JSON is unreadable, or has no array for today, the defaults stay in
        // place and a fresh object holding only today's uid is written. Any older days in a record
        // that failed to parse are dropped.
        var root = JSONObject()
        var uids = JSONArray()
        run {
            if (!TextUtils.isEmpty(limiteRecord)) {
                try {
                    root = JSONObject(limiteRecord)
                } catch (e: JSONException) {
                    return@run
                }
                val records = try {
                    root.getJSONArray(date)
                } catch (e: JSONException) {
                    return@run
                }

                // 已存在
                try {
                    for (i in 0 until records.length()) {
                        val item = records.get(i)
                        // The current uid is already recorded for today, so the method leaves
                        // without writing anything.
                        if (item == MDKAccountManager.getCurrentAccount()?.uid) return
                    }
                } catch (e: JSONException) {
                }
                // Reuse today's existing array, so the current uid is added next to the uids
                // already stored for the same day.
                uids = records
            }
        }
        try {
            uids.put(MDKAccountManager.getCurrentAccount()?.uid)
            root.put(date, uids)
            PreferenceTools.saveString(
                context as Context?,
                "mihoyo_pay_limit_tips_key",
                root.toString()
            )
        } catch (e: JSONException) {
        }
    }

    /**
     * 处理创建订单的信息
     */
    fun dealCreateOrderMsg(
        payPlat: Int,
        isHuaBei: Boolean,
        t: CreateOrderEntity?
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(
                10,
                this,
                payPlat,
                isHuaBei,
                t
            )
            return
        }
        orderNo = t?.orderNo
        // 保存支付方式，华贝除外
        if (payPlat != 3) {
            PreferenceTools.saveInt(
                mActivity.sdkActivity.applicationContext,
                "pay_way",
                payPlat
            )
        }
        when (payPlat) {
            // Alipay and Huabei share the same SDK call, and isHuaBei tells them apart when the
            // result is reported. Any other payPlat starts no payment at all.
            1, 3 -> startAliPay(
                t?.encodeOrder,
                isHuaBei
            )
            2 -> startWxPay(t?.encodeOrder)
        }
    }

    /**
     * 开始轮询是否支付成功
     */
    fun startCheck() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, *ArrayHelper.EMPTY)
            return
        }
        // Start the deadline before the first request, so that even a request that never answers
        // still ends in onFinish after 30 seconds.
        timer.start()
        checkRequest()
    }

    private fun checkRequest() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, *ArrayHelper.EMPTY)
            return
        }
        val subscription = mModel.checkOrder(orderNo)
            .subscribe(object : SimpleSubscriber<PayCheckOrderEntity>() {
                override fun call(t: PayCheckOrderEntity?) {
                    val completionDirector = m__m
                    if (completionDirector != null && completionDirector.isRedirect(0)) {
                        completionDirector.invocationDispatch(
                            0,
                            this,
                            t
                        )
                        return
                    }
                    // 轮询请求返回值为空，继续轮询
                    if (t == null) {
                        startAgain()
                        return
                    }
                    // 支付成功，返回支付成功
                    if (t.isSuccessful()) {
                        // Cancel the timer before reporting the result, so onFinish cannot also
                        // report a no-result for this order.
                        timer.cancel()
                        if (needCallback()) {
                            mActivity.paySuccess(2, orderNo)
                            MDKTracker.tracePay(
                                2,
                                13,
                                hashMapOf("order_no" to MiHoYoSDKProxy.getInstance().lastOrderId)
                            )
                        }
                        return
                    }
                    // 支付取消
                    if (t.isCancel()) {
                        timer.cancel()
                        if (needCallback()) {
                            mActivity.payCancel(2)
                            MDKTracker.tracePay(
                                2,
                                14,
                                hashMapOf(
                                    "order_no" to MiHoYoSDKProxy.getInstance().lastOrderId,
                                    "fail_code" to t.status
                                )
                            )
                        }

                        return
                    }
                    // 失败
                    if (t.isFailed()) {
                        timer.cancel()
                        if (needCallback()) {
                            mActivity.payFailed(2, "微信验单失败")
                            MDKTracker.tracePay(
                                2,
                                14,
                                hashMapOf(
                                    "order_no" to MiHoYoSDKProxy.getInstance().lastOrderId,
                                    "fail_code" to t.status
                                )
                            )
                        }
                        return
                    }
                    // 超时
                    if (t.isTimeOut()) {
                        timer.cancel()
                        if (needCallback()) {
                            mActivity.noResult()
                            MDKTracker.tracePay(
                                2,
                                14,
                                hashMapOf(
                                    "order_no" to MiHoYoSDKProxy.getInstance().lastOrderId,
                                    "fail_code" to t.status
                                )
                            )
                        }
                        return
                    }

                    // 继续轮询
                    startAgain()
                }

                override fun onError(e: Throwable) {
                    val nestedDirector = m__m
                    if (nestedDirector != null && nestedDirector.isRedirect(1)) {
                        nestedDirector.invocationDispatch(
                            1,
                            this,
                            e
                        )
                        return
                    }
                    // An invalid token ends polling and hands over to the re-login flow. Any other
                    // error just retries, so a network failure is bounded only by the timer.
                    if (e is APIException && tokenInvalidCheck(e)) {
                        return
                    }
                    startAgain()
                }

                override fun showToast(msg: String?) {
                    val completionDirector = m__m
                    if (completionDirector != null && completionDirector.isRedirect(2)) {
                        completionDirector.invocationDispatch(
                            2,
                            this,
                            msg
                        )
                    } else {
                        ToastUtils.show(msg)
                    }
                }
            })
        compositeSubscription.add(subscription)
    }

    private fun startAgain() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, *ArrayHelper.EMPTY)
            return
        }
        val task = Runnable {
            val completionDirector = m__m
            if (completionDirector != null && completionDirector.isRedirect(18)) {
                completionDirector.invocationDispatch(
                    18,
                    null,
                    this@PayPresenter
                )
                return@Runnable
            }
            checkRequest()
        }
        // Keep only the latest task so onDestroy and onFinish can remove the pending callback.
        // Only one poll is ever outstanding, because each response schedules at most one
        // follow-up.
        runnable = task
        mHandler.postDelayed(task, 1000)
    }

    private fun startAliPay(data: String?, isHuaBei: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, data, isHuaBei)
            return
        }
        LogUtils.d("alipay $data")
        MDKKibanaReport.payModuleKibanaReport(
            "pay_third_ali", mapOf(
                "msg" to "start ali pay",
                "data" to data,
                "isHuaBei" to isHuaBei
            )
        )
        asyncTask = AliPayAsyncTask(isHuaBei)
        asyncTask!!.execute(data)
    }

    private fun startWxPay(url: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, url)
            return
        }
        MDKKibanaReport.payModuleKibanaReport(
            "pay_third_wechat", mapOf(
                "msg" to "start wx pay",
                "url" to url
            )
        )
        // The WebView comes from the shared WebViewManager and is handed back to it in onDestroy.
        // If none is available, WeChat pay quietly does nothing.
        webview = WebViewManager.getInstance()
            .getWebView(mActivity.sdkActivity.applicationContext)
        if (webview != null) {
            webview!!.webViewClient = WXPayWebClient(mActivity)
        }
        val header: MutableMap<String, String> = HashMap()
        header["Referer"] = "https://pay-origin.example"
        if (webview != null) {
            // The Referer header is sent with the WeChat pay URL. An order without encodeOrder
            // throws here because of the null assertion.
            webview!!.loadUrl(url!!, header)
        }
    }

    override fun onDestroy() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, *ArrayHelper.EMPTY)
            return
        }
        super.onDestroy()
        // The timer, the pending poll and the Alipay task are all stopped here, so that none of
        // their callbacks can reach a destroyed activity.
        timer.cancel()
        if (runnable != null) mHandler.removeCallbacks(runnable!!)
        WebViewManager.getInstance().onDestroy(webview)
        if (asyncTask != null) {
            asyncTask!!.cancel(true)
        }
    }

    /**
     * Polling window for the WeChat order check: 30000 ms in total with a tick every 1000 ms, so
     * about 30 ticks. Polls are spaced by startAgain's own 1000 ms delay, not by the ticks.
     */
    private val timer = TimeCount(30000, 1000)
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, millisUntilFinished)
                return
            }
            LogUtils.d("onTick:$millisUntilFinished")
        }

        override fun onFinish() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                return
            }
            // The 30 second window ran out with no terminal status, so report no result, unless a
            // poll response already delivered one through needCallback.
            if (needCallback()) {
                mActivity.noResult()
            }
            // Stop the pending one-second poll as well, otherwise checkRequest would keep firing
            // after the timer has given up.
            if (runnable != null) mHandler.removeCallbacks(runnable!!)
        }
    }

    inner class AliPayAsyncTask(val isHuaBei: Boolean) : AsyncTask<String, String, AliPayResult>() {
        override fun doInBackground(vararg params: String): AliPayResult {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(
                    0,
                    this,
                    params
                ) as AliPayResult
            } else {
                // payV2 blocks until Alipay returns, so it runs in doInBackground. params[0] is
                // the encoded order string, and a missing one throws.
                val result = PayTask(mActivity.sdkActivity as Activity).payV2(params[0], true)
                LogUtils.d("ali result:$result")
                AliPayResult(result)
            }
        }

        override fun onPostExecute(result: AliPayResult?) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, result)
                return
            }
            super.onPostExecute(result)
            MDKKibanaReport.payModuleKibanaReport(
                "pay_third_ali", mapOf(
                    "msg" to "ali pay finish",
                    "data" to result.toString()
                )
            )
            // Order creation is ended and the pay way unlocked before the null check, so the UI
            // recovers even when no result came back.
            mActivity.createOrderFinish()
            mActivity.setNoPayWayLocked(false)
            if (result == null) return
            mActivity.sdkActivity.setVisible(true)
            if (result.isCancel) { // 取消
                mActivity.payCancel(if (isHuaBei) 3 else 1)
            } else if (result.isSuccess) { // 支付成功
                mActivity.paySuccess(
                    if (isHuaBei) 3 else 1,
                    orderNo
                )
            } else {
                mActivity.payFailed(if (isHuaBei) 3 else 1, result.resultStatus ?: "")
            }
            // Every non-success result, cancel included, is traced as event 14 with Alipay's
            // resultStatus. Only success is traced as 13.
            if (!result.isSuccess) {
                val traceEvent = if (!isHuaBei) 1 else 3
                MDKTracker.tracePay(
                    traceEvent,
                    14,
                    hashMapOf(
                        "order_no" to MiHoYoSDKProxy.getInstance().lastOrderId,
                        "fail_code" to (result.resultStatus ?: "")
                    )
                )
            } else {
                val traceEvent = if (!isHuaBei) 1 else 3
                MDKTracker.tracePay(
                    traceEvent,
                    13,
                    hashMapOf(
                        "order_no" to MiHoYoSDKProxy.getInstance().lastOrderId
                    )
                )
            }
        }
    }

    /**
     * Gate so that only one terminal pay result reaches the activity: the first caller flips
     * isWeChatCallback and gets true, and every later caller gets false. The poll result, the
     * cancel path and the timer finish can race, and without this the game could receive both a
     * success and a no-result for the same order.
     */
    private fun needCallback(): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(
                17,
                this,
                *ArrayHelper.EMPTY
            ) as Boolean
        } else {
            if (!mActivity.isWeChatCallback) {
                mActivity.isWeChatCallback = true
                true
            } else false
        }
    }
}
