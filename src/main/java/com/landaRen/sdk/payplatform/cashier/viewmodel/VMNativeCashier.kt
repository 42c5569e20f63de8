package com.landaren.sdk.payplatform.cashier.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.AlipayApi
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.PayPlat
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCreateOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryListPayPlat
import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.cashier.repository.IThirdSDKProcessCallBack
import com.landaren.sdk.payplatform.cashier.repository.LocalRepository
import com.landaren.sdk.payplatform.cashier.repository.RemoteCallback
import com.landaren.sdk.payplatform.cashier.repository.RemoteRepository
import com.landaren.sdk.payplatform.cashier.repository.ThirdSDKRepository
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.LiveDataPayTypeList
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.PayPlatLiveData
import com.landaren.sdk.payplatform.constant.AliPaySDKErrorTip
import com.landaren.sdk.payplatform.constant.RemoteCode
import com.landaren.sdk.payplatform.constant.RemotePAYAbility
import com.landaren.sdk.payplatform.constant.RemotePAYMethod
import com.landaren.sdk.payplatform.constant.RemotePayType
import com.landaren.sdk.payplatform.constant.RemoteSelectPayType
import com.landaren.sdk.payplatform.constant.ThirdPayLifeCycle
import com.landaren.sdk.payplatform.constant.WeChatH5PayPayErrorTip
import com.landaren.sdk.payplatform.constant.WeChatSDKPayErrorTip
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.report.ReportVolatileData
import com.landaren.sdk.payplatform.report.ShowType
import com.landaren.sdk.payplatform.report.SilentCheckOrderEnum
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class VMNativeCashier : ViewModel() {

    //----------------
    // logic data
    private var startPayCount = 0
    private var lastCheckOrderSilentExecuteTime = 0L
    /**
     * Silent checks run at most MAX_CHECK_ORDER_SILENT_EXECUTE_COUNT (2) times and no closer than
     * MIN_CHECK_ORDER_SILENT_EXECUTE_INTERVAL (1000 ms) apart; resetCheckOrderSilentRecords puts
     * both counters back to zero.
     */
    private var checkOrderSilentExecuteCount = 0

    private var currentLifeCycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE
    /**
     * Drives the resume-time order check: only START_THIRD_PAY and CHECK_ORDER_RESUME_FAILED
     * trigger a check in fragmentOnResume, and THIRD_PAY_FLOW_FINISHED stops all silent checks.
     */
    private var currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NO_CALL
    /**
     * Set to "h5_pay" or "app_pay" once a WeChat order is created, and cleared to null at the
     * start of each createOrderAndPay.
     */
    private var lastWXPayType: String? = null

    //----------------
    // local ui logic
    private var toastTimerSub: Disposable? = null
    private var checkOrderTimerSub: Disposable? = null
    private var cashierShowTimerSub: Disposable? = null

    //----------------
    // userdata
    var currentSelectPay: PayPlatLiveData? = null
    private val payPlatListRawData = MutableLiveData<RemoteEntryListPayPlat>()

    //----------------
    // livedata,used for ui display
    //----------------
    //Common
    val payPlatList: MutableLiveData<LiveDataPayTypeList> by lazy { payPlatListInit() }
    val selectPayType = MutableLiveData<Int>()
    val loadingStatusLiveData = MutableLiveData<Boolean>()
    val loadingNetError = MutableLiveData<Map<String, String>>()
    val paySuccessFragment = MutableLiveData<Boolean>()
    val payButtonEnable = MutableLiveData<Boolean>()
    val closeButtonEnable = MutableLiveData<Boolean>()
    val toastShowLiveData = MutableLiveData<String>()
    val toastHideLiveData = MutableLiveData<Boolean>()
    val payResultFunc = MutableLiveData<(() -> Unit)>()
    val cashierClose = MutableLiveData<Boolean>()
    val cashierCancelDialogHide = MutableLiveData<Boolean>()
    val dialogErrorTip = MutableLiveData<Pair<String, String>>()

    //----------------
    // entity data post process

    private fun payPlatListInit(): MediatorLiveData<LiveDataPayTypeList> {
        LasionLog.d("payPlatListInit")
        return MediatorLiveData<LiveDataPayTypeList>().apply {
            this.addSource(payPlatListRawData) {
                val payTypeList = mutableListOf<PayPlatLiveData>()
                var isFoldExisted = false
                var currBestRecommendIndex = -1
                val currLocalSavedSelectPay = LocalRepository.getSelectPayType(CallerInfo.accountId)
                var targetSelectPayType = it.selectedPayType
                // A locally saved pay type only overrides the server choice when the server left
                // it at DEFAULT; any explicit server choice wins.
                if (RemoteSelectPayType.DEFAULT.value == it.selectedPayType && !TextUtils.isEmpty(currLocalSavedSelectPay)) {
                    targetSelectPayType = currLocalSavedSelectPay.toString()
                }
                var qrCodeChannel: QRSupportChannel? = null
                val allPayInfoForLog = mutableListOf<String>()
                // add rawdata to livedata
                it.payPlats.forEachIndexed { index, payPlat ->
                    // get select index
                    if (targetSelectPayType == payPlat.payType && currBestRecommendIndex == -1) {
                        currBestRecommendIndex = index
                    }
                    // get fold
                    if (payPlat.fold == true) {
                        isFoldExisted = true
                    } else {
                        allPayInfoForLog.add(payPlat.payTypeName)
                    }

                    // The first QRPAY entry with a non-empty code list decides the tracked QR
                    // channel; later entries are not checked once one is set.
                    if (qrCodeChannel == null) {
                        qrCodeChannel = checkQRCodeSupportChannel(payPlat)
                    }

                    if (payPlat.payType == RemotePayType.WECHAT.value) {
                        EventTrack.setWechatUseType(payPlat.payAbility ?: "")
                    }
                    if (payPlat.payType == RemotePayType.ALIPAY.value) {
                        // The Alipay market flag is set only when the promotion text stands in for
                        // an empty market word, which is the same fallback used for the display
                        // text below.
                        var show = payPlat.marketWord.isEmpty() && payPlat.channelPromotion?.displayText?.isNotEmpty() == true
                        EventTrack.setShowAlipayMarket(show)
                    }

                    payTypeList.add(
                        PayPlatLiveData(
                            payPlat.isRecommend,
                            payPlat.marketWord.ifEmpty { payPlat.channelPromotion?.displayText ?: "" },
                            payPlat.marketWord.isNotEmpty() || payPlat.channelPromotion?.displayText?.isNotEmpty() == true,
                            payPlat.marketId,
                            payPlat.payPlat,
                            payPlat.patTypeIconUrl,
                            payPlat.payTypeName,
                            payPlat.payType,
                            payPlat,
                            payPlat.desc ?: "",
                            payPlat.fold ?: false,
                            payPlat.channelPromotion
                        )
                    )
                }
                // When no entry matches the target pay type, the first entry becomes the default.
                if (currBestRecommendIndex == -1) {
                    currBestRecommendIndex = 0
                }
                // 存在折叠项时默认选中第一项
                val selectIndex = if (isFoldExisted) 0 else currBestRecommendIndex

                val resultPostLiveData = LiveDataPayTypeList(
                    selectIndex,
                    isFoldExisted,
                    payTypeList
                )
                // save default select
                currentSelectPay = payTypeList[selectIndex]

                // tracker
                EventTrack.setCurrentCashierStatues(
                    accountIsNew = it.isNewUser,
                    activityInfo = GsonUtils.toString(it.payPlats),
                    selectPayPlat = currentSelectPay?.payPlat,
                    selectPayType = currentSelectPay?.payTypeChannelName,
                    serverFoldResult = it.foldOtherServerResult,
                    finalFoldResult = it.foldOtherFinalResult,
                    firstActualFoldDetail = if (allPayInfoForLog.isNotEmpty()) "[${allPayInfoForLog.joinToString(",")}]" else "",
                    qrCodeSupportChannel = qrCodeChannel,
                )

                //menual call postValue
                this.postValue(resultPostLiveData)
            }
        }
    }

    // 订单金额：分转为元的字符串
    fun getOrderAmount(): String {
        val orderAmount = CashierConfig.currentOrderInfo
        if (orderAmount == null) {
            LasionLog.w("getOrderAmount orderInfo null")
            return "0.00"
        }
        return when {
            orderAmount.productAmount >= 100 -> {
                StringBuilder(orderAmount.productAmount.toString()).insert(orderAmount.productAmount.toString().length - 2, ".").toString()
            }
            orderAmount.productAmount >= 10 -> {
                StringBuilder(orderAmount.productAmount.toString()).insert(orderAmount.productAmount.toString().length - 2, "0.").toString()
            }
            orderAmount.productAmount >= 0 -> {
                "0.0" + orderAmount.productAmount
            }
            else -> {
                LasionLog.w("getOrderAmount amount < 0")
                "0.00"
            }
        }
    }
    // ---------------------------
    // 请求支付列表
    // ---------------------------

    fun requestPayList() {
        LasionLog.d("requestPayList")
        EventTrack.reportListPaymentStart()
        RemoteRepository.getPayPlatList(object : RemoteCallback<RemoteEntryListPayPlat> {
            //请求支付列表
            override fun onSuccess(result: RemoteEntryListPayPlat) {
                LasionLog.d("requestPayList onSuccess")
                // An empty list is treated as a terminal result: the caller gets a success result
                // and the cashier is closed, either directly in plugin UI mode or through a
                // coroutine.
                if (result.payPlats.isNotEmpty()) {
                    payPlatListRawData.postValue(result)
                } else {
                    payResultFunc.postValue { VMNativeCashierRequestPayListOnSuccess() }
                    if (LasionConfig.comboInterface?.pluginUI() == true) {
                        // This is a direct setValue, which LiveData only allows on the main
                        // thread.
                        cashierClose.value = true
                    } else {
                        viewModelScope.launch(Dispatchers.Main) {
                            VMNativeCashierRequestPayListOnSuccessDelay(this@VMNativeCashier)()
                        }
                    }
                }
                H5LogTrack.reportH5Log(
                    mapOf(
                        "pay_platform_stage" to "native_request_pay_list_success",
                        "stage_param" to GsonUtils.toString(result)
                    )
                )
            }

            override fun onFailed(code: Int, msg: String?) {
                LasionLog.w("requestPayList onFailed $code | $msg")
                // This is also a direct setValue, so it needs the callback to arrive on the main
                // thread.
                loadingStatusLiveData.value = false
                payResultFunc.postValue { VMNativeCashierRequestPayListOnFailed(code, msg ?: "")() }
                viewModelScope.launch(Dispatchers.Main) {
                    VMNativeCashierRequestPayListOnFailedDelay(this@VMNativeCashier)()
                }
                H5LogTrack.reportH5Log(
                    mapOf(
                        "pay_platform_stage" to "native_request_pay_list_failed",
                        "stage_param" to JSONObject().apply {
                            put("msg", "requestPayList failed")
                            put("code", code)
                            put("error_msg", msg)
                        }.toString()
                    )
                )
            }
        })
    }

    // -----------------------
    // ui logic
    // -----------------------
    fun toastTimerStart() {
        LasionLog.d("toastTimerStart")
        toastTimerSub?.dispose()
        toastTimerSub = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            toastHideLiveData.postValue(true)
        }
    }

    // -----------------------
    // user logic
    // -----------------------
    fun reportConfirmPay(payType: String){
        startPayCount++
        EventTrack.reportConfirmPay( startPayCount,payType)
    }
    fun createOrderAndPay(data: ReportVolatileData, context: Context?) {
        // 前置网络检查
        if (context == null || !isNetworkConnected(context)) {
            LasionLog.d("createOrderAndPay no network")
            toastShowLiveData.postValue("网络异常，请稍后重试")
            return
        }
        LasionLog.d("createOrderAndPay")

        // Clearing this first keeps a WeChat type from an earlier attempt from leaking into this
        // one.
        lastWXPayType = null
        // Nothing happens when no pay type was selected, because payPlatListInit is what sets
        // currentSelectPay.
        currentSelectPay?.let { payInfo ->
            reportConfirmPay(payInfo.payTypeChannelName)
            val payChannel = payInfo.payPlat
            val payType = payInfo.payTypeChannelName
            val marketId = payInfo.channelPromotion
            if (RemoteRepository.getPayMethod(payChannel, payType) == RemotePAYMethod.WECHAT_WECHAT) {
                // The WeChat app check runs before the buttons are disabled, so a missing app
                // leaves the UI usable.
                if (!InstallStateUtils.weChatInstalled()) {
                    toastShowLiveData.postValue("您未安装微信，请更换其他支付方式")
                    H5LogTrack.reportH5Log(
                        mapOf("pay_platform_stage" to "native_cashier_call_wechat_not_install")
                    )
                    return
                }
                H5LogTrack.reportH5Log(
                    mapOf(
                        "pay_platform_stage" to "cashier_call_wechat_install_state",
                        "stage_param" to JSONObject().apply {
                            put("cashier_type", "native")
                            put("wechat_api_is_null", (LasionConfig.wxApi == null).toString())
                            put("wechat_api_real_wx_app_install_result", LasionConfig.wxApi?.isWXAppInstalled.toString())
                            put("wechat_api_real_wx_app_version", InstallStateUtils.getWechatAppVersionInfo())
                        }.toString()
                    )
                )
            }
            // Pay and close stay disabled until an order or third-party callback posts them back
            // to true on every outcome.
            payButtonEnable.postValue(false)
            closeButtonEnable.postValue(false)
            loadingStatusLiveData.postValue(true)
            // This choice is saved before the order is created, so a later list request can
            // preselect it even if creating the order fails.
            LocalRepository.saveSelectPayType(CallerInfo.accountId, payType)

            RemoteRepository.getPayMethod(payChannel, payType).apply {
                if (this == RemotePAYMethod.ALI_ALIPAY || this == RemotePAYMethod.ALI_PCREDIT) {
                    payInfo.originData.let { remotePayPlat ->
                        val officialAccountId = remotePayPlat?.merchantInfo?.officialAccountId
                        // An Alipay app is registered only when the merchant gives an official
                        // account id.
                        if (!officialAccountId.isNullOrEmpty()) {
                            AlipayApi.registerApp(context, officialAccountId)
                        }
                    }
                }
            }
            RemoteRepository.createOrder(payChannel, payType, payInfo.marketId, marketId,
                object : RemoteCallback<RemoteEntryCreateOrder> {
                    override fun onSuccess(result: RemoteEntryCreateOrder) {
                        createOrderSuccess(payChannel, payType, result, data)
                        H5LogTrack.reportH5Log(
                            mapOf(
                                "pay_platform_stage" to "native_create_order_success",
                                "stage_param" to GsonUtils.toString(result)
                            )
                        )
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        LasionLog.d("createOrderAndPay onFailed $code | $msg")
                        loadingStatusLiveData.postValue(false)
                        payButtonEnable.postValue(true)
                        closeButtonEnable.postValue(true)
                        // Both the toast codes and the unknown codes show the same network toast;
                        // only the dialog codes send the failure back to the caller.
                        if (RemoteCode.checkOrderFailNeedToast(code)) {
                            toastShowLiveData.postValue("网络异常，请稍后重试")
                        } else if (RemoteCode.checkOrderFailNeedDialog(code)) {
                            loadingNetError.postValue(mutableMapOf("$code" to "$msg"))
                            payResultFunc.postValue {
                                VMNativeCashierCreateOrderAndPayOnFailed(code, msg ?: "")()
                            }
                        } else {
                            toastShowLiveData.postValue("网络异常，请稍后重试")
                        }
                        H5LogTrack.reportH5Log(
                            mapOf(
                                "pay_platform_stage" to "native_create_order_failed",
                                "stage_param" to JSONObject().apply {
                                    put("msg", "create order failed")
                                    put("code", code)
                                    put("error_msg", msg)
                                }.toString()
                            )
                        )
                    }
                })
        }
    }

    private fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    private fun createOrderSuccess(payPlat: String?, payType: String?, entityCreated: RemoteEntryCreateOrder, data: ReportVolatileData) {
        LasionLog.d("createOrderSuccess $payPlat | $payType |$entityCreated")
        // The tracked WeChat type is cleared first, then set again only on the WeChat branches
        // below.
        EventTrack.setWechatUseType("")
        closeButtonEnable.postValue(true)
        when (RemoteRepository.getPayMethod(payPlat, payType)) {
            RemotePAYMethod.ALI_ALIPAY, RemotePAYMethod.ALI_PCREDIT -> {
                startAliPay(entityCreated.params, data)
                loadingStatusLiveData.postValue(false)
            }
            RemotePAYMethod.WECHAT_WECHAT -> {
                // For H5 pay the loading indicator stays on until the web flow's endCall hides it;
                // app pay hides it at once.
                if (entityCreated.payAbility == RemotePAYAbility.H5_PAY.value) {
                    lastWXPayType = "h5_pay"
                    startH5WechatPay(entityCreated.url, data)
                    EventTrack.setWechatUseType("h5_pay")
                } else {
                    loadingStatusLiveData.postValue(false)
                    lastWXPayType = "app_pay"
                    startWeChatPay(entityCreated.params, data)
                    EventTrack.setWechatUseType("app_pay")
                }
            }
            else -> {
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                LasionLog.w("createOrderSuccess unsupported channel")
            }
        }
        EventTrack.reportCreateSuccess()
    }

    private fun startAliPay(param: String, reportVolatileData: ReportVolatileData) {
        LasionLog.d("startAliPay")
        // START_THIRD_PAY tells the resume handler that the user may come back from the payment
        // app without a callback, which triggers an order check.
        currentThirdPayLifeCycle = ThirdPayLifeCycle.START_THIRD_PAY
        ThirdSDKRepository.startAliPay(param, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, data: String?) {
                LasionLog.d("startAliPay onSuccess,msg:$msg|data:$data")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_SUCCESS
                // A third-party success is not trusted alone; the order is confirmed with the
                // server, and a failed check then shows the "result unknown" error.
                checkOrderStatue(true)
                EventTrack.reportThirdPaySuccess(reportVolatileData)

            }

            override fun onFailed(type: String, code: String?, msg: String?, data: String?) {
                LasionLog.d("startAliPay onFailed,code:$code|msg:$msg|data:$data")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                val toastContent = AliPaySDKErrorTip.toTip(code ?: "")
                toastShowLiveData.postValue(toastContent)
                EventTrack.reportThirdPayFail(type, code ?: "", msg ?: "", toastContent, reportVolatileData)
            }

            override fun onCancel(msg: String?, data: String?) {
                LasionLog.d("startAliPay onCancel,msg:$msg|data:$data")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                toastShowLiveData.postValue("支付已取消")
                EventTrack.reportThirdPayCancel(reportVolatileData)
            }
        })
    }

    private fun startWeChatPay(param: String, reportVolatileData: ReportVolatileData) {
        LasionLog.d("startWeChatPay")
        currentThirdPayLifeCycle = ThirdPayLifeCycle.START_THIRD_PAY
        ThirdSDKRepository.startWeChatPay(param, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, data: String?) {
                LasionLog.d("startWeChatPay onSuccess")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_SUCCESS
                checkOrderStatue(true)
                EventTrack.reportThirdPaySuccess(reportVolatileData)
            }

            override fun onFailed(type: String, code: String?, msg: String?, data: String?) {
                LasionLog.d("startWeChatPay onFailed,code:$code|msg:$msg|data:$data")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                val toastContent = WeChatSDKPayErrorTip.toTip(code ?: "")
                toastShowLiveData.postValue(toastContent)
                EventTrack.reportThirdPayFail(type, code ?: "", msg ?: "", toastContent, reportVolatileData)
            }

            override fun onCancel(msg: String?, data: String?) {
                LasionLog.d("startWeChatPay onCancel,msg:$msg|data:$data\"")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                toastShowLiveData.postValue("支付已取消")
                EventTrack.reportThirdPayCancel(reportVolatileData)
            }
        })
    }

    //---------------------------------------------
    // h5支付的额外处理
    //---------------------------------------------
    private fun startH5WechatPay(weChatLordUrl: String, reportVolatileData: ReportVolatileData) {
        LasionLog.d("startH5WechatPay")
        currentThirdPayLifeCycle = ThirdPayLifeCycle.START_THIRD_PAY

        // The H5 flow only finishes through an order check when the user comes back: onSuccess and
        // onCancel change no state, so the lifecycle stays at START_THIRD_PAY for
        // fragmentOnResume.
        class H5WechatPayCallBack(private val reportVolatileData: ReportVolatileData) : IThirdPayCallBack, IThirdSDKProcessCallBack {
            override fun onSuccess(msg: String?, data: String?) {
                LasionLog.d("startH5WechatPay onSuccess")
            }

            override fun onFailed(type: String, code: String?, msg: String?, data: String?) {
                LasionLog.d("startH5WechatPay onFailed,code:$code|msg:$msg|data:$data")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                var errorFailedTip = WeChatH5PayPayErrorTip.toTip(code ?: "")
                // Error code 7904 is shown as a dialog; every other code is shown as a toast.
                if (code == "7904") {
                    dialogErrorTip.postValue(Pair(code.toString(), errorFailedTip))
                } else {
                    toastShowLiveData.postValue(errorFailedTip)
                }
                EventTrack.reportThirdPayFail(type, code ?: "", msg ?: "", errorFailedTip, reportVolatileData)
            }

            override fun onCancel(msg: String?, data: String?) {
                LasionLog.d("startH5WechatPay onCancel,msg:$msg|data:$data\"")
            }

            override fun endCall() {
                loadingStatusLiveData.postValue(false)
            }
        }

        ThirdSDKRepository.startWeChatPayWithWeb(weChatLordUrl, H5WechatPayCallBack(reportVolatileData))
    }

    /**
     * With didKnownPaySuccess true, a failed check ends the flow and reports the unknown result.
     * With false, the state becomes CHECK_ORDER_RESUME_FAILED, so the next resume tries again.
     */
    private fun checkOrderStatue(didKnownPaySuccess: Boolean) {
        LasionLog.d("checkOrderStatue")
        loadingStatusLiveData.postValue(true)
        // This state is set before the request, which keeps a resume during the check from
        // starting a second one.
        currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_CHECK_ORDER
        RemoteRepository.checkOrderStates(didKnownPaySuccess, object : RemoteCallback<RemoteEntryCheckOrder> {
            override fun onSuccess(result: RemoteEntryCheckOrder) {
                LasionLog.d("checkOrderStatue onSuccess:$result")
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_FLOW_FINISHED
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                paySuccessFragment.postValue(true)

                cashierCancelDialogHide.postValue(true)

                payResultFunc.postValue { VMNativeCashierCheckOrderStatueOnSuccess() }
            }

            override fun onFailed(code: Int, msg: String?) {
                LasionLog.d("checkOrderStatue onFailed,$code|$msg")
                payButtonEnable.postValue(true)
                closeButtonEnable.postValue(true)
                loadingStatusLiveData.postValue(false)
                if (didKnownPaySuccess) {
                    currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_FLOW_FINISHED
                    loadingNetError.postValue(mutableMapOf("$code" to "网络不给力暂时无法获悉您的付款结果，如果您已付款成功，稍后可以查看发货状态。"))
                    payResultFunc.postValue { VMNativeCashierCheckOrderStatueOnFailed(code, msg ?: "")() }
                } else {
                    currentThirdPayLifeCycle = ThirdPayLifeCycle.CHECK_ORDER_RESUME_FAILED
                }
            }
        })
    }

    // ---------------------
    // user resume logic
    // ----------------------
    // 静默查单：限制最小间隔与次数，支付流程结束后不再执行
    fun checkOrderSilent(from: SilentCheckOrderEnum) {
        LasionLog.d("checkOrderSilent")
        // The time and count are recorded only when an order id exists, so calls with no order do
        // not use up the two allowed attempts.
        if (System.currentTimeMillis() - lastCheckOrderSilentExecuteTime < MIN_CHECK_ORDER_SILENT_EXECUTE_INTERVAL
            || checkOrderSilentExecuteCount >= MAX_CHECK_ORDER_SILENT_EXECUTE_COUNT
            || currentThirdPayLifeCycle == ThirdPayLifeCycle.THIRD_PAY_FLOW_FINISHED
        ) {
            return
        }
        // The let runs even when orderId is null; the empty check below handles both null and
        // empty.
        CashierConfig.currentOrderInfo?.orderId.let { orderId ->
            if (!TextUtils.isEmpty(orderId)) {
                EventTrack.reportCheckOrderStart( from)
                lastCheckOrderSilentExecuteTime = System.currentTimeMillis()
                checkOrderSilentExecuteCount++
                RemoteRepository.checkOrderStates(false, object : RemoteCallback<RemoteEntryCheckOrder> {
                    override fun onSuccess(result: RemoteEntryCheckOrder) {
                        LasionLog.d("checkOrderStatue onSuccess:$result")
                        currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_FLOW_FINISHED
                        payButtonEnable.postValue(true)
                        closeButtonEnable.postValue(true)
                        paySuccessFragment.postValue(true)
                        cashierCancelDialogHide.postValue(true)
                        payResultFunc.postValue { VMNativeCashierCheckOrderSilentOnSuccess() }
                        EventTrack.reportCheckOrderEnd( from, "success", "")
                    }

                    // A failed silent check leaves the lifecycle unchanged and turns off no
                    // loading indicator, because it never turned one on.
                    override fun onFailed(code: Int, msg: String?) {
                        LasionLog.d("checkOrderStatue onFailed,$code|$msg")
                        payButtonEnable.postValue(true)
                        closeButtonEnable.postValue(true)
                        EventTrack.reportCheckOrderEnd( from, "failed", code.toString())
                    }
                })
            }
        }
    }

    fun fragmentOnResume() {
        LasionLog.d("fragmentOnResume")
        // The first resume after creation is the initial show, so it is not reported as a return
        // to the cashier.
        if (currentLifeCycleEvent != Lifecycle.Event.ON_CREATE) {
            reportCashierBack()
        }
        currentLifeCycleEvent = Lifecycle.Event.ON_RESUME
        // The 500 ms delay lets a pause that follows right away cancel the check, since the event
        // is checked again when the timer fires. Disposing the old timer keeps rapid resumes from
        // stacking checks.
        checkOrderTimerSub?.dispose()
        checkOrderTimerSub = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if ((currentThirdPayLifeCycle == ThirdPayLifeCycle.START_THIRD_PAY || currentThirdPayLifeCycle == ThirdPayLifeCycle.CHECK_ORDER_RESUME_FAILED)
                && currentLifeCycleEvent == Lifecycle.Event.ON_RESUME
            ) {
                LasionLog.d("checkOrderDueToOnResume")
                checkOrderStatue(false)
            }
        }
    }

    /**
     * Marking the pause stops a pending resume timer from checking the order while the fragment is
     * in the background.
     */
    fun fragmentOnPause() {
        LasionLog.d("fragmentOnPause")
        currentLifeCycleEvent = Lifecycle.Event.ON_PAUSE
    }

    // onResume 后延迟 1 秒上报收银台回显，三方支付进行中则不上报
    private fun reportCashierBack() {
        cashierShowTimerSub?.dispose()
        cashierShowTimerSub = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (currentThirdPayLifeCycle == ThirdPayLifeCycle.START_THIRD_PAY) {
                return@subscribe
            } else if (currentThirdPayLifeCycle == ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS) {
                EventTrack.reportCashierShow(ShowType.FAIL_BACK)
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NO_CALL
            } else {
                EventTrack.reportCashierShow(ShowType.NORMAL_BACK)
            }
        }
    }

    /**
     * Returns null for non-QR entries or an empty code list. Returns None when the list holds
     * neither WeChat nor Alipay.
     */
    fun checkQRCodeSupportChannel(plat: PayPlat): QRSupportChannel? {
        if (plat.payType != RemotePayType.QRPAY.value) {
            return null
        }

        if (!plat.qrPayInfo?.qrCodePayInfoLists.isNullOrEmpty()) {
            val supportedChannels = plat.qrPayInfo?.qrCodePayInfoLists?.map { it.payType }?.filter {
                it in setOf(RemotePayType.WECHAT.value, RemotePayType.ALIPAY.value)
            }?.toSet() ?: emptySet()

            return when {
                supportedChannels.contains(RemotePayType.WECHAT.value) && supportedChannels.contains(RemotePayType.ALIPAY.value) -> {
                    QRSupportChannel.WX_AND_ALIPAY
                }
                supportedChannels.contains(RemotePayType.WECHAT.value) -> {
                    QRSupportChannel.WX
                }
                supportedChannels.contains(RemotePayType.ALIPAY.value) -> {
                    QRSupportChannel.ALIPAY
                }
                else -> {
                    QRSupportChannel.None
                }
            }
        } else {
            return null
        }
    }

    fun resetCheckOrderSilentRecords() {
        checkOrderSilentExecuteCount = 0
        lastCheckOrderSilentExecuteTime = 0L
    }

    /**
     * checkOrderTimerSub is not disposed here.
     */
    override fun onCleared() {
        super.onCleared()
        toastTimerSub?.dispose()
        cashierShowTimerSub?.dispose()
        ThirdSDKRepository.clear()
        LasionLog.d("onCleared")
    }

    companion object {
        private const val MIN_CHECK_ORDER_SILENT_EXECUTE_INTERVAL = 1000

        private const val MAX_CHECK_ORDER_SILENT_EXECUTE_COUNT = 2
    }
}
