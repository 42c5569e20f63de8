package com.landaren.sdk.payplatform.report

import android.content.Context

import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.preload.PreloadConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.QRSupportChannel
import com.landaren.sdk.payplatform.enum_.PayFromType
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.DeviceParams
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog

import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

internal object EventTrack {

    /**
     * 应用的 ID
     */
    private const val APPLICATION_ID = 900010

    /**
     * 应用的名字
     */
    private const val APPLICATION_NAME = "sdkpay"

    /**
     * 事件的 ID
     */
    private const val EVENT_ID = 900001

    /**
     * 事件的名字
     */
    private const val EVENT_NAME = "UserBehavior"

    @Suppress("SpellCheckingInspection")
    private const val KEY_DEVICE_NAME = "deviceName"

    @Suppress("SpellCheckingInspection")
    private const val KEY_DEVICE_ID = "deviceId"

    @Suppress("SpellCheckingInspection")
    private const val KEY_DEVICE_MODEL = "deviceModel"

    @Suppress("SpellCheckingInspection")
    private const val KEY_RESOLUTION_X = "device_sciX"

    @Suppress("SpellCheckingInspection")
    private const val KEY_RESOLUTION_Y = "device_sciY"

    @Suppress("SpellCheckingInspection")
    private const val KEY_PLATFORM = "platform"

    @Suppress("SpellCheckingInspection")
    private const val KEY_SYSTEM = "systemInfo"

    @Suppress("SpellCheckingInspection")
    private const val KEY_CPU_NAME = "processorType"

    @Suppress("SpellCheckingInspection")
    private const val KEY_CPU_CORE = "processorCount"

    @Suppress("SpellCheckingInspection")
    private const val KEY_RAM_REMAIN = "ramRemain"

    @Suppress("SpellCheckingInspection")
    private const val KEY_RAM_CAPACITY = "ramCapacity"

    @Suppress("SpellCheckingInspection")
    private const val KEY_APPLICATION_ID = "bundleId"

    @Suppress("SpellCheckingInspection")
    private const val KEY_ISP = "isp"

    private const val KEY_NETWORK_TYPE = "networkType"

    private const val KEY_DEVICE_FP = "device_fp"

    private const val KEY_CPS = "cps"

    private const val KEY_REGISTER_CPS = "registerCPS"

    private var currentAccountIsNew: Boolean? = null
    var currentSelectPayPlat: String? = ""
        private set
    var currentSelectPayType: String? = ""
        private set
    private var currentOrderNo: String? = ""
    private var serverFoldResult: Boolean? = null
    private var cashierFoldStatus: Boolean? = null
    private var qrCodeSupportChannel: QRSupportChannel? = null
    private var cashierActivityInfo: JSONArray? = null
    private var weChatUseType: String = ""
    private var isSupportQRCodePay: Boolean? = null
    private var goodId: String? = null
    private var successFromQR = false
    private var firstActualFoldDetail = ""
    private var showAlipayMarket = false

    fun init(context: Context) {
    }

    // 这段信息是需要从收银台维持的
    fun setCurrentCashierStatues(
        accountIsNew: Boolean,
        activityInfo: String?,
        selectPayPlat: String?,
        selectPayType: String?,
        serverFoldResult: Boolean = false,
        finalFoldResult: Boolean = false,
        firstActualFoldDetail: String,
        qrCodeSupportChannel: QRSupportChannel?
    ) {
        currentAccountIsNew = accountIsNew
        currentSelectPayPlat = selectPayPlat
        currentSelectPayType = selectPayType
        this.serverFoldResult = serverFoldResult
        this.cashierFoldStatus = finalFoldResult
        this.firstActualFoldDetail = firstActualFoldDetail
        this.qrCodeSupportChannel = qrCodeSupportChannel
        // QR pay counts as supported only when a channel is given and it is not
        // QRSupportChannel.None. A null channel yields false here, not null, so if_android_code is
        // reported once this setter has run.
        isSupportQRCodePay = qrCodeSupportChannel != null && qrCodeSupportChannel != QRSupportChannel.None
        try {
            // JSONArray(null) and malformed text both throw. In that case the previous
            // cashierActivityInfo is kept, which is null right after a new pay request, and only a
            // warning is logged.
            cashierActivityInfo = JSONArray(activityInfo)
        } catch (ep: Exception) {
            LasionLog.w("parse activity info to array error,$activityInfo|", ep)
        }
    }

    fun setCurrentGoodID(goodId: String) {
        this.goodId = goodId
    }

    fun setShowAlipayMarket(showMarket: Boolean) {
        showAlipayMarket = showMarket
    }

    /**
     * The snapshot copies the current selection, order number and WeChat use type, so a later
     * report can use them even after a new pay request resets the live fields.
     */
    fun buildReportVolatileData(): ReportVolatileData {
        return ReportVolatileData(
            currentSelectPayPlat = currentSelectPayPlat,
            currentSelectPayType = currentSelectPayType,
            currentOrderNo = currentOrderNo,
            weChatUseType = weChatUseType
        )
    }

    /**
     * Unlike reportReceivePayRequest, this changes only the channel selection and leaves all other
     * session fields untouched.
     */
    fun setCurrentSelectPayType(selectPayPlat: String?, selectPayType: String?) {
        currentSelectPayPlat = selectPayPlat
        currentSelectPayType = selectPayType
    }

    fun setCurrentOrderNo(orderNo: String) {
        currentOrderNo = orderNo
    }

    fun setSuccessFromQR(successFromQR: Boolean) {
        EventTrack.successFromQR = successFromQR
    }

    fun setWechatUseType(weChatPayType: String) {
        this.weChatUseType = weChatPayType
    }

    // 收到下单请求
    fun reportReceivePayRequest() {
        // 每次下单都要清空资源
        currentAccountIsNew = null
        cashierActivityInfo = null
        currentSelectPayPlat = ""
        currentSelectPayType = ""
        currentOrderNo = ""
        serverFoldResult = null
        cashierFoldStatus = null
        // Clearing finalNativeCashier makes reportEvent fall back to blockH5Cashier for platform.
        // It also makes cashier_type empty until the cashier type is decided again.
        CashierConfig.finalNativeCashier = null
        weChatUseType = ""
        isSupportQRCodePay = null
        successFromQR = false
        qrCodeSupportChannel = null
        firstActualFoldDetail = ""
        showAlipayMarket = false
        reportStatusEvent(StatusAction.RECEIVE_PAY_REQUEST)
    }

    fun reportListPaymentStart() {
        reportEvent(
            "list_payments_start", mutableMapOf(
                "payplat_cashier_type" to "app"
            )
        )
    }

    fun reportListPaymentEnd() {
        reportEvent(
            "list_payments_end", mutableMapOf(
                "payplat_cashier_type" to "app"
            )
        )
    }

    fun reportCreateOrderStart() {
        reportStatusEvent(StatusAction.CREATE_ORDER_START)
    }

    fun reportCreateSuccess() {
        reportStatusEvent(StatusAction.CREATE_SUCCESS)
    }

    fun reportCreateFailed(failCode: Int?, requestId: String?) {
        val extendData = mutableMapOf<String, Any>()
        if (failCode != null) {
            extendData["fail_code"] = failCode
        }
        if (requestId != null) {
            extendData["request_id"] = requestId
        }
        reportStatusEvent(StatusAction.CREATE_FAIL, extendData)
    }

    fun reportThirdPaySuccess(data: ReportVolatileData? = null) {
        reportStatusEvent(StatusAction.THIRD_PAY_SUCCESS, mutableMapOf<String, Any>().apply {
            if (data != null) put("report_volatile_data", data)
        })
    }

    fun reportCheckOrderSuccess() {
        reportStatusEvent(StatusAction.CHECK_ORDER_SUCCESS)
    }

    fun reportThirdPayFail(
        type: String,
        failCode: String?,
        errorMsg: String,
        notice: String = "",
        data: ReportVolatileData? = null
    ) {
        reportStatusEvent(StatusAction.THIRD_PAY_FAIL, mutableMapOf<String, Any>().apply {
            put("type", type)
            // A missing fail code is sent as the number 0, while a given code is sent as a string.
            put("fail_code", failCode ?: 0)
            put("error_msg", errorMsg)
            put("notice", notice)
            if (data != null) put("report_volatile_data", data)
        })
    }

    fun reportThirdPayCancel(data: ReportVolatileData? = null) {
        reportStatusEvent(StatusAction.THIRD_PAY_FAIL, mutableMapOf<String, Any>().apply {
            if (data != null) put("report_volatile_data", data)
            // Cancellation is reported under THIRD_PAY_FAIL, with fail_code "-2" to distinguish it
            // from other failures.
            put("fail_code", "-2")
        })
    }

    fun reportCheckOrderFail(failCode: Int?) {
        val extendData = mutableMapOf<String, Any>()
        if (failCode != null) {
            extendData["fail_code"] = failCode
        }
        reportStatusEvent(StatusAction.CHECK_ORDER_FAIL, extendData)
    }

    fun reportFinalPaySuccess() {
        reportStatusEvent(StatusAction.FINAL_PAY_SUCCESS)
    }

    fun reportCheckOrderFail(failCode: Int?, message: String?) {
        // This two-argument overload reports FINAL_PAY_FAIL, unlike the one-argument overload,
        // which reports CHECK_ORDER_FAIL.
        reportStatusEvent(StatusAction.FINAL_PAY_FAIL, mutableMapOf<String, Any>().apply {
            if (failCode != null) {
                put("fail_code", failCode)
            }
            if (message != null) {
                put("message", message)
            }
        })
    }

    fun reportGetTokenFailed(failCode: String?) {
        reportStatusEvent(StatusAction.REQUEST_TOKEN_RESULT, mutableMapOf<String, Any>().apply {
            put("result", "fail")
            if (failCode != null) {
                put("fail_code", failCode)
            }
        })
    }

    fun reportGetTokenSuccess() {
        reportStatusEvent(StatusAction.REQUEST_TOKEN_RESULT, mutableMapOf<String, Any>().apply {
            put("result", "success")
        })
    }

    private fun reportStatusEvent(
        status: StatusAction,
        extendData: MutableMap<String, Any> = mutableMapOf()
    ) {
        // The status key is set after the caller's map is built, so it always overrides a "status"
        // entry supplied in extendData.
        extendData["status"] = status.value
        reportEvent("pay_platform_status", extendData)
    }

    fun reportCashierShow(showType: ShowType) {
        reportEvent("pay_platform_view", mutableMapOf<String, Any>().apply {
            put("page", PageAction.CASHIER_SHOW.value)
            put("select_type", currentSelectPayType ?: "")
            put("show_type", showType.value)
            put("actual_fold_detail", firstActualFoldDetail)
            qrCodeSupportChannel?.channel?.let {
                put("pay_type_name", it)
            }
        })
    }

    fun reportQRCodeShow(codeExpiration: Int) {
        reportEvent("pay_platform_view", mutableMapOf<String, Any>().apply {
            put("page", PageAction.QRCODE_SHOW.value)
            put("code_expiration", codeExpiration)
        })
    }

    fun reportSwitchPay(choice: String, cashierEnable: Boolean) {
        reportClickEvent(ClickAction.SWITCH_PAY, mutableMapOf<String, Any>().apply {
            put("choice", choice)
            qrCodeSupportChannel?.channel?.let {
                put("pay_type_name", it)
            }
            put("cashier_enable", cashierEnable)
        })
    }

    fun reportConfirmPay(payNum: Int, selectType: String) {
        reportClickEvent(ClickAction.CONFIRM_PAY, mutableMapOf<String, Any>().apply {
            put("pay_num", payNum)
            put("select_type", selectType)
            qrCodeSupportChannel?.channel?.let {
                put("pay_type_name", it)
            }
        })
    }

    fun reportSelectFoldPay(cashierEnable: Boolean) {
        reportClickEvent(ClickAction.SELECT_FOLD, mutableMapOf<String, Any>().apply {
            put("cashier_enable", cashierEnable)
        })
    }

    fun reportLeaveConfirmClick(clickAction: LeaveCashierClickAction) {
        reportEvent("pay_platform_leave_click", mutableMapOf<String, Any>().apply {
            put("click", clickAction.value)
        })
    }

    fun reportSuccessBackToGame() {
        reportEvent("pay_platform_success_click", mutableMapOf<String, Any>().apply {
            put("click", SuccessViewClickAction.BACK_GAME.value)
        })
    }

    fun reportErrorKnow(errorMsg: String?) {
        reportEvent("pay_platform_error_click", mutableMapOf<String, Any>().apply {
            put("click", ErrorClickAction.KNOW.value)
            if (errorMsg != null) {
                put("error_code", errorMsg)
            }
        })
    }

    fun reportRefreshOutDateQRCode() {
        reportClickEvent(ClickAction.RELOAD_CODE)
    }

    fun reportRefreshErrorQRCode() {
        reportClickEvent(ClickAction.RELOAD_ERROR)
    }

    fun reportQRCodePageBackBtnClick() {
        reportClickEvent(ClickAction.QRCODE_PAGE_BACK)
    }

    fun reportCloseCashier(cashierEnable: Boolean) {
        reportClickEvent(ClickAction.CLOSE_CASHIER, mutableMapOf<String, Any>().apply {
            put("cashier_enable", cashierEnable)
        })
    }

    private fun reportClickEvent(
        click: ClickAction,
        extendData: MutableMap<String, Any> = mutableMapOf()
    ) {
        // The click key is set last for the same reason, overriding any "click" entry in
        // extendData.
        extendData["click"] = click.value
        reportEvent("pay_platform_click", extendData)
    }

    fun reportLeaveCashierConfirmShow() {
        reportEvent("pay_platform_leave_view", mutableMapOf<String, Any>())
    }

    fun reportPaySuccessShow() {
        reportEvent("pay_platform_success_view", mutableMapOf<String, Any>().apply {
            put("type", if (successFromQR) "code" else "normal")
        })
    }

    fun reportErrorTipShow(errorMsg: String?) {
        reportEvent("pay_platform_error_view", mutableMapOf<String, Any>().apply {
            if (errorMsg != null) put("error_code", errorMsg)
        })
    }

    fun reportEventFromJs(jsData: String) {
        try {
            val jsonObject = JSONObject(jsData)
            val actionName = jsonObject.optString("action_name")
            val cBody = jsonObject.optJSONObject("c_body")
            // The c_body object is converted through Gson into a mutable map. If c_body is
            // missing, the string "null" is parsed, and a null map means nothing is reported.
            val cBodyMap = GsonUtils.toBean(cBody.toString()) as MutableMap<String, Any>?
            if (cBodyMap != null) {
                cBodyMap["activity_info"]?.let {
                    // activity_info arrives as a Gson-parsed list. It is reserialised into an
                    // org.json JSONArray so it nests as a real array in the output. It is also
                    // stored so that later native events carry the same activity info.
                    val arrayActivity = JSONArray(GsonUtils.toString(it))
                    cBodyMap["activity_info"] = arrayActivity
                    cashierActivityInfo = arrayActivity
                }
                // Values from JS overwrite the session fields even when absent or of the wrong
                // type. The "as?" casts turn those cases into null, so a JS event without pay_type
                // clears currentSelectPayType.
                currentSelectPayType = cBodyMap["pay_type"] as? String
                currentSelectPayPlat = cBodyMap["pay_plat"] as? String
                currentOrderNo = cBodyMap["order_no"] as? String
                serverFoldResult = cBodyMap["server_fold"] as? Boolean
                cashierFoldStatus = cBodyMap["actual_fold"] as? Boolean

                // Only the exact string "new_user" marks the account as new. Any other string
                // marks it old, and a missing value leaves the type unknown (null).
                currentAccountIsNew = (cBodyMap["user_type"] as? String)?.let { it == "new_user" }
                // The JS action name is used as is, and the JS body goes in as event-specific
                // data, so its keys override the common cBody keys.
                reportEvent(actionName, cBodyMap, true)
            }
        } catch (ep: Exception) {
            LasionLog.w("reportEventFromJs exception", ep)
        }
    }

    fun reportCashierLoaded(
        payButtonShowAll: Boolean? = null,
        payButtonShowWidth: Int? = null,
        payButtonShowHeight: Int? = null,
        ifReload: Int? = null,
        ifResize: Int? = null
    ) {
        reportEvent("pay_platform_view", mutableMapOf<String, Any>().apply {
            put("page", PageAction.CASHIER_LOADED.value)
            if (payButtonShowAll != null) put("if_button_all", payButtonShowAll)
            if (payButtonShowWidth != null) put("show_button_x", payButtonShowWidth)
            if (payButtonShowHeight != null) put("show_button_y", payButtonShowHeight)
            if (ifReload != null) put("if_reload", ifReload)
            if (ifResize != null) put("if_resize", ifResize)
        })
    }

    fun reportCashierClose(stage: String) {
        reportEvent("pay_platform_close", mutableMapOf<String, Any>().apply {
            put("stage", stage)
        })
    }

    fun reportCheckOrderStart(checkType: SilentCheckOrderEnum) {
        reportStatusEvent(StatusAction.CHECK_ORDER_START, mutableMapOf<String, Any>().apply {
            put("check_type", checkType.value)
        })
    }

    fun reportCheckOrderEnd(checkType: SilentCheckOrderEnum, checkResult: String?, failCode: String?) {
        reportStatusEvent(StatusAction.CHECK_ORDER_END, mutableMapOf<String, Any>().apply {
            put("check_type", checkType.value)
            if (checkResult != null) put("check_result", checkResult)
            if (failCode != null) put("fail_code", failCode)
        })
    }

    private fun reportEvent(
        actionName: String?,
        eventSpecialData: Map<String, Any> = mutableMapOf(),
        isJsEvent: Boolean = false
    ) {
        val eventTime = System.currentTimeMillis() // 时间戳 毫秒级
        val uploadContent = JSONObject().apply {
            // The cached constant map is added on top of the per-call map, and then KEY_PLATFORM
            // is written again below. This order matters because unchangedDeviceParams is computed
            // once, lazily. Its platform value reflects CashierConfig.finalNativeCashier only at
            // first use. That flag is reset to null on every new pay request, so the fresh value
            // written here must come last to win.
            val deviceParams = changeableDeviceParams().apply {
                putAll(unchangedDeviceParams)
            }.apply {
                put(
                    KEY_PLATFORM,
                    if (CallerInfo.gameClientType != 2) {
                        "cloud_android"
                    } else {
                        // When finalNativeCashier has not been decided yet (null), blockH5Cashier
                        // is used as the fallback. True from either source reports "android";
                        // false reports "wap".
                        if (CashierConfig.finalNativeCashier ?: CashierConfig.blockH5Cashier) {
                            "android"
                        } else {
                            "wap"
                        }
                    }
                )
            }
            val deviceInfo = JSONObject(deviceParams)
            put("deviceInfo", deviceInfo)
            put("versionInfo", versionInfo)
            put("userInfo", userInfo())
            put("logInfo", logInfo(eventTime, actionName, eventSpecialData, isJsEvent))
        }
        val reportEntity = JSONObject().apply {
            put("applicationId", APPLICATION_ID)
            put("applicationName", APPLICATION_NAME)
            put("eventId", EVENT_ID)
            put("eventName", EVENT_NAME)
            put(
                "msgId",
                CallerInfo.callerDeviceId + "_" + UUID.randomUUID()
            )
            // eventTime is in whole seconds, sent as a string. For example, 1700000000123 ms
            // becomes "1700000000". logInfo also sends the same instant in milliseconds as
            // event_time_ts.
            put("eventTime", (eventTime / 1000).toString())
            put("uploadContent", uploadContent)
        }
        // If no comboInterface is configured, the report is built and then discarded without any
        // upload.
        LasionConfig.comboInterface?.dataUploadReport(
            reportEntity.toString()
        )
    }

    private fun logInfo(
        eventTime: Long,
        actionName: String?,
        eventSpecialData: Map<String, Any>,
        isJsEvent: Boolean
    ): JSONObject {
        return JSONObject().apply {
            // 获取时间戳，是秒级哦
            put("log_time", (System.currentTimeMillis() / 1000).toString())
            put("event_time_ts", eventTime.toString())
            put("action_name", actionName)
            put("c_body", cBody(eventSpecialData, isJsEvent))
        }
    }

    private fun cBody(eventSpecialData: Map<String, Any>, isJsEvent: Boolean): JSONObject {
        // 允许动态设置游戏bizId，如果用户设置了就用用户设置的，如果没有用联运包默认给的
        val gameBiz = LasionConfig.customGameBiz
        // A ReportVolatileData snapshot lets a late callback report the payment selection and
        // order number captured at the time of payment. The current fields may already have been
        // cleared or changed by a newer pay request.
        val volatileData = eventSpecialData["report_volatile_data"] as? ReportVolatileData
        return JSONObject().apply {
            put("channel_id", CallerInfo.gameChannelId)
            put("subchannel_id", CallerInfo.gameSubChannelId)
            put("lifecycle_id", CashierConfig.currentLifeCycle)
            put("pay_model", CashierConfig.cashierModelId)
            put(
                "gamebiz",
                gameBiz.isNullOrEmpty().let {
                    if (it) {
                        LasionConfig.getGameBiz()
                    } else {
                        gameBiz
                    }
                }
            )
            // 默认渲染当前环境
            put("env", LasionConfig.currentNativeInnerEnv.envName)
            put("amount", CashierConfig.currentOrderInfo?.productAmount)
            put(
                "cashier_type", // 使用最终的收银台渲染出数据
                CashierConfig.finalNativeCashier?.let {
                    if (it) {
                        "app"
                    } else {
                        "h5"
                    }
                } ?: ""
            )
            put("has_wechat", if (InstallStateUtils.weChatInstalled()) 1 else 0)
            put("has_alipay", if (InstallStateUtils.aliPayInstalled()) 1 else 0)
            put("is_emulator", DeviceParams.isEmulator)
            put("ab_fold", CashierConfig.foldCashierABResult.toString())
            put("ab_market", (!CashierConfig.disableUserMarketingABResult).toString())
            // ab_cashier_type reflects only blockH5Cashier: "app" when H5 is blocked, otherwise
            // "h5".
            put("ab_cashier_type", (if (!CashierConfig.blockH5Cashier) "h5" else "app"))
            put("if_pre_load", PreloadConfig.webPreloadABResult.toString())
            // 组合包订单号
            put("combo_order_no", CashierConfig.currentOrderInfo?.orderId)
            put("is_alipay_marketing", showAlipayMarket)
            (volatileData?.currentOrderNo ?: currentOrderNo).let {
                if (!it.isNullOrEmpty()) {
                    put("order_no", it)
                }
            }
            (volatileData?.currentSelectPayType ?: currentSelectPayType).let {
                if (!it.isNullOrEmpty()) {
                    put("pay_type", it)
                }
            }
            (volatileData?.currentSelectPayPlat ?: currentSelectPayPlat).let {
                if (!it.isNullOrEmpty()) {
                    put("pay_plat", it)
                }
            }
            (volatileData?.weChatUseType ?: weChatUseType).let {
                // weChatUseType is never null, so only an empty string suppresses the key.
                if (it.isNotEmpty()) {
                    put("wechat_use_type", it)
                }
            }
            cashierActivityInfo?.let {
                put("activity_info", it)
            }
            currentAccountIsNew?.let {
                put("user_type", if (it) "new_user" else "old_user")
            }
            serverFoldResult?.let { put("server_fold", it.toString()) }
            cashierFoldStatus?.let { put("actual_fold", it.toString()) }
            // The key is omitted until setCurrentCashierStatues has run for the current order.
            isSupportQRCodePay?.let { if (it) put("if_android_code", true) else put("if_android_code", false) }
            goodId?.let { put("goods_id", it) }
            val payFromType = CashierConfig.currentOrderInfo?.customPayInfo?.payFromType
            // if_out_buy is true only when the order's payFromType equals CLOUD_BUY_GAME_ITEM. A
            // missing order or custom info gives false.
            if (payFromType == PayFromType.CLOUD_BUY_GAME_ITEM.value) {
                put("if_out_buy", true)
            } else {
                put("if_out_buy", false)
            }
            // 特有信息
            eventSpecialData.forEach {
                if (it.key.isNotEmpty() && it.key != "report_volatile_data") {
                    put(it.key, it.value)
                }
            }
        }
    }

    /**
     * SDK版本信息
     */
    @Suppress("SpellCheckingInspection")
    private val versionInfo: JSONObject by lazy {
        JSONObject().apply {
            put("api_version", LasionConfig.NATIVE_SDK_VERSION)
        }
    }

    private fun userInfo(): JSONObject {
        return JSONObject().apply {
            put("userId", CallerInfo.roleId)
            put("accountType", CallerInfo.accountType)
            put("accountId", CallerInfo.accountId)
            put("channelId", CallerInfo.userChannelId)
        }
    }

    /**
     * 设备共有参数，这些参数在 app 使用期间是不变的
     */
    private val unchangedDeviceParams: HashMap<String, Any?> by lazy {
        hashMapOf<String, Any?>().apply {
            put(KEY_DEVICE_MODEL, "")
            put(
                KEY_RESOLUTION_X,
                if (ContextUtils.context == null) {
                    0
                } else {
                    DeviceParams.resolutionX
                }
            )
            put(
                KEY_RESOLUTION_Y,
                if (ContextUtils.context == null) {
                    0
                } else {
                    DeviceParams.resolutionY
                }
            )
            // This value is always overwritten in reportEvent, because it would otherwise stay
            // frozen at the first cashier decision.
            put(
                KEY_PLATFORM,
                if (CallerInfo.gameClientType != 2) {
                    "cloud_android"
                } else {
                    if (CashierConfig.finalNativeCashier == true) {
                        "android"
                    } else {
                        "wap"
                    }
                }
            )
            put(
                KEY_SYSTEM,
                if (ContextUtils.context == null) {
                    "android"
                } else {
                    DeviceParams.androidVersionName
                }
            )
            put(
                KEY_CPS,
                if (ContextUtils.context == null) {
                    ""
                } else {
                    CallerInfo.gameCpsId
                }
            )
            put(
                KEY_REGISTER_CPS,
                if (ContextUtils.context == null) {
                    ""
                } else {
                    CallerInfo.gameCpsId
                }
            )
            put(
                KEY_CPU_NAME,
                if (ContextUtils.context == null) {
                    ""
                } else {
                    DeviceParams.cpuModule
                }
            )
            put(
                KEY_CPU_CORE,
                if (ContextUtils.context == null) {
                    0
                } else {
                    DeviceParams.cpuCores
                }
            )
            put(
                KEY_RAM_CAPACITY,
                if (ContextUtils.context == null) {
                    0
                } else {
                    // totalRamSpace is divided by 1024 here, while remaining RAM uses 1048576. For
                    // example, 4294967296 gives 4194304 here but 4096 MB for ramRemain.
                    DeviceParams.totalRamSpace / 1024
                }
            )
            put(
                KEY_DEVICE_FP,
                if (ContextUtils.context == null) {
                    ""
                } else {
                    DeviceParams.deviceFp
                }
            )
        }
    }

    /**
     * These values are rebuilt on every event because they can change while the app runs. Without
     * a context, remaining RAM and network type fall back to 0 and "", but device name, device ID
     * and ISP are still read.
     */
    private fun changeableDeviceParams(): HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
        if (ContextUtils.context == null) {
            put(KEY_RAM_REMAIN, 0L)
            put(KEY_DEVICE_NAME, DeviceParams.deviceName)
            put(KEY_NETWORK_TYPE, "")
            put(KEY_DEVICE_ID, DeviceParams.deviceId)
            put(KEY_ISP, DeviceParams.operatorType)
        } else {
            put(
                KEY_RAM_REMAIN,
                DeviceParams.ramSpaceRemaining / 1048576 // 单位 MB
            )
            put(KEY_DEVICE_NAME, DeviceParams.deviceName)
            put(KEY_NETWORK_TYPE, DeviceParams.netType)
            put(
                KEY_DEVICE_ID,
                DeviceParams.deviceId
            )
            put(KEY_ISP, DeviceParams.operatorType)
        }
    }
}
