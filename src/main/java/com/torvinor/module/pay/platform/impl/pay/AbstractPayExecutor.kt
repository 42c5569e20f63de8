package com.torvinor.module.pay.platform.impl.pay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.PayPlatformTracker
import com.torvinor.module.pay.platform.api.IPayExecutor
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.AccountMismatchChecker
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.http.SimpleSubscriber
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.MHYCombo
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.sdk.payplatform.Lasion
import com.landaren.sdk.payplatform.caller.CustomPayInfo
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.enum_.PayFromType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

abstract class AbstractPayExecutor(@JvmField val payFromType: String) : IPayExecutor {
    abstract fun gatherCreateOrderInfo(currency: String?, amount: Int?, productId: String?, productName: String?, productDesc: String?, notifyUrl: String?, priceTier: String?, expend: String?, goodsPlat: String?, bizMeta: String?): Observable<CreateOrderV2Entity>?

    override fun startPay(amount: Int?, gameProductId: String?, currency: String?, productName: String?, productDesc: String?, expend: String?, notifyUrl: String?, priceTier: String?, goodsPlat: String?, bizMeta: String?, callback: IInvokeCallback) {
        startPayFlowInner(amount, gameProductId, currency, productName, productDesc, expend, notifyUrl, priceTier, goodsPlat, bizMeta, callback)
    }

    /**
     *  准备gather请求信息
     *
     *  @param amount：购买数量
     *  @param gameProductId：商品id
     *  @param productName：商品名称
     *  @param productDesc：商品描述
     *  @param expend：透传参数
     *  @param notifyUrl：通知url
     */
    private fun startPayFlowInner(
        amount: Int?,
        gameProductId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        expend: String?,
        notifyUrl: String?,
        priceTier: String?,
        goodsPlat: String?,
        bizMeta: String?,
        callback: IInvokeCallback
    ) {
        ComboLog.d("startPayFlow")

        // Each pay attempt gets a fresh id made of the device id, an underscore and a random UUID.
        // The amount is stored here as well, with null stored as 0.
        PayPlatformHandler.currentPayLifeCycleId = "${SDKInfo.deviceId()}_${UUID.randomUUID()}"
        PayPlatformHandler.currentPayAmount = amount ?: 0

        PayPlatformTracker.reportEvent("game_sdk", payFromType = payFromType)


        // 不可获取activity，判断为未初始化
        if (MDKTools.isActivityEmpty()) {
            callback.callback(-107, "mdk pay failed cause: please init firest.", MDKTools.getString("pay_failed_illegal_params"))
            return
        }
        // 校验用户和落地页账号是否一致，不一致直接返回
        if (AccountMismatchChecker.isMismatch(MDKConfig.getInstance().activity)) {
            callback.callback(-107, "mdk pay failed cause: account id mismatch.", MDKTools.getString("pay_failed_invalid_account"))
            return
        }

        // The web preload starts before the account checks. Every failure path after this point
        // calls clearPreloadWeb so the preloaded page is released.
        Lasion.startWebPreload(ComboApplication.getContext())
        // The steps run in order: state check, then real-name check, then parameter check, then
        // order creation. Each step runs the next one only on success.
        checkState(callback) {
            checkRealName(callback) {
                val illegalParams = checkPayParams(productName)
                if (illegalParams.isNotEmpty()) {
                    callback.callback(-107, "mdk pay failed cause: illegal params $illegalParams", MDKTools.getString("pay_failed_illegal_params"))
                    clearPreloadWeb()
                } else {
                    startCreateOrderFlow(amount, gameProductId, currency, productName, productDesc, expend, notifyUrl, priceTier, goodsPlat, bizMeta, callback)
                }
            }
        }

    }

    /**
     * 支付流程1  状态检测
     */
    @SuppressLint("CheckResult")
    fun checkState(callback: IInvokeCallback?, action: () -> Unit) {
        if (!InitManager.isInit()) {
            callback?.callback(-107, "mdk pay failed cause: 请先初始化.", MDKTools.getString("pay_failed_system_exception"))
            LogUtils.e("未初始化")
            clearPreloadWeb()
            return
        }

        if (MDKAccountManager.getCurrentAccount() == null) {
            callback?.callback(-107, "mdk pay failed cause: 请先登录.", MDKTools.getString("pay_failed_login_required"))
            // The toast is shown only when no plugin UI is registered.
            if (!ReplaceableUIManager.hasRegisterPluginUi) {
                ToastUtils.show(MDKTools.getString("login_first"))
            }
            clearPreloadWeb()
            return
        }

        // 判断当前账号类型
        if (MDKAccountManager.getCurrentAccount()?.type == 3) {
            MDKKibanaReport.payModuleKibanaReport("pay_check_before_start", mapOf("msg" to "pay check guest pay"), realTime = true)

            BindManager.instance.guestBindPhone(PayStateBindCallback(action, callback, this), MDKTools.getString("pay_bind_notice"))
        } else {
            action.invoke()
        }
    }

    fun checkRealName(callback: IInvokeCallback?, action: () -> Unit) {
        // With passport on, the real-name check goes through the passport platform. Otherwise the
        // stored uid and token are refreshed through autoLogin, and success there counts as the
        // check passing.
        if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()?.checkRealName(ComboApplication.getCurrentActivity(), object : ICheckRealNameCallback {
                override fun onSuccess() {
                    MDKInternalTracker.traceRealName(1, 17)
                    InitManager.callRealNameCallback(MDKAccountManager.getCurrentAccount()?.uid)
                    action.invoke()
                }

                override fun onFailed(code: Int, msg: String) {
                    MDKInternalTracker.traceRealName(1, 18)
                    MDKKibanaReport.payModuleKibanaReport("pay_check_before_start",
                        mapOf(
                            "msg" to "pay check refresh account failed",
                            "error_code" to code,
                            "error_msg" to msg,
                            "pay_from_type" to payFromType,
                        ), realTime = true)
                    // On token-invalid codes the token-invalid UI is also shown. The pay callback
                    // still receives -108 either way.
                    if (PassportBridge.isTokenInvalid(code)) {
                        TokenInvalidAction.invoke(MDKConfig.getInstance().activity, PassportBridge.toastMessage(code, msg), null)
                    }
                    callback?.callback(-108, "mdk pay cancel:check verify request error")
                    clearPreloadWeb()
                }

                override fun onCancel() {
                    MDKInternalTracker.traceRealName(1, 18)
                    callback?.callback(-108, "mdk pay cancel: 用户取消实名认证.")
                    clearPreloadWeb()
                }

                override fun onStart() {
                    MDKInternalTracker.traceRealName(1, 16)
                    MDKKibanaReport.payModuleKibanaReport("pay_check_before_start", mapOf("msg" to "pay check need real name verify", "pay_from_type" to payFromType), realTime = true)
                }
            })
        } else {
            // A missing account sends empty strings for uid and token rather than skipping the
            // request.
            val map = hashMapOf("uid" to (MDKAccountManager.getCurrentAccount()?.uid
                    ?: ""), "token" to (MDKAccountManager.getCurrentAccount()?.token ?: ""))
            AccountService.autoLogin(map)
                .subscribe(RealNameSubscriber(action, this, callback))
        }
    }

    /**
     * This returns the names of missing fields, each followed by "、", and an empty string when all
     * are valid. For example, a null or empty productName gives "productName、".
     */
    fun checkPayParams(productName: String?): String = StringBuilder().apply {
        if (TextUtils.isEmpty(productName)) {
            append("productName、")
        }

    }.toString()

    /**
     * 清除h5预加载的webview
     */
    internal fun clearPreloadWeb() {
        Lasion.clearPreloadWeb()
    }

    /**
     * 流程三 创建订单的一些流程重复代码抽取
     */
    internal fun startCreateOrderFlow(amount: Int?, gameProductId: String?, currency: String?, productName: String?, productDesc: String?, expend: String?, notifyUrl: String?, priceTier: String?, goodsPlat: String?, bizMeta: String?, callback: IInvokeCallback?) {
        // The argument order differs from this method's own signature: notifyUrl and priceTier
        // come before expend, matching gatherCreateOrderInfo.
        startCreateOrderRequest(gatherCreateOrderInfo(currency, amount, gameProductId, productName, productDesc, notifyUrl, priceTier, expend, goodsPlat, bizMeta),
            { orderInfoEntry ->
                ComboLog.d("create order success, productId: $gameProductId")
                realPay(productName, priceTier, orderInfoEntry, {
                    // Success reports code 0 with the requested amount in the message. Failure and
                    // cancel pass Lasion's own code and message through unchanged.
                    callback?.callback(0, "mdk pay success: $amount")
                }, { code, msg ->
                    callback?.callback(code, msg)
                }, { code, msg ->
                    callback?.callback(code, msg)
                })
            },
            { code, msg ->
                callback?.callback(code, msg.orEmpty())
                clearPreloadWeb()
            },
            { msg ->
                callback?.callback(-108, msg)
                clearPreloadWeb()
            })
    }

    /**
     * 发起创建订单请求
     * @param gatherInfo 请求接口
     * @param createOrderSuccess 创建订单成功后的回调
     * @param createOrderFailed 创建订单失败后的回调
     * @param createOrderCancel 创建订单取消后的回调
     */
    fun startCreateOrderRequest(gatherInfo: Observable<CreateOrderV2Entity>?,
                                createOrderSuccess: (CreateOrderV2Entity?) -> Unit,
                                createOrderFailed: (Int, String?) -> Unit,
                                createOrderCancel: (String) -> Unit) {
        ComboLog.d("startCreateOrderRequest")
        PayPlatformHandler.showLoading()
        PayPlatformTracker.reportEvent("create_channel_order", payFromType = payFromType)

        // If gatherCreateOrderInfo returns null, nothing subscribes. In that case the loading
        // indicator shown above is never closed and the callback never fires.
        gatherInfo?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SimpleSubscriber<CreateOrderV2Entity>() {
            override fun call(orderInfoEntry: CreateOrderV2Entity?) {
                ComboLog.d("startCreateOrderRequest call $orderInfoEntry")
                // A successful create-order response still passes through the limit confirmation.
                // A cancel there reports an empty message, which startCreateOrderFlow turns into
                // code -108.
                executePayLimit(orderInfoEntry, {
                    createOrderSuccess.invoke(orderInfoEntry)
                }) {
                    createOrderCancel.invoke("")
                }
            }

            override fun onError(e: Throwable?) {
                ComboLog.d("startCreateOrderRequest onError $e")
                // If the error is not an APIException, the code is null, so the event is tracked
                // with the text "null".
                val error_code = (e as? APIException)?.code.toString()
                PayPlatformTracker.reportEvent("create_channel_fail", error_code, payFromType = payFromType)
                MDKKibanaReport.payModuleKibanaReport("pay_create_order",
                    mapOf(
                        "msg" to "create order failed",
                        "error_msg" to e.toString(),
                        "pay_from_type" to payFromType,
                    ), realTime = true)

                PayPlatformHandler.closeLoading()
                // Only the APIException cases listed below return early with their own code. Any
                // other error falls through to the generic handling and is reported as -999 with
                // the exception message.
                if (e is APIException) {
                    when {
                        e.isAi() || e.isPayRisk() -> {
                            CommonUIManager.showDefaultNativeAlert(e.getDescribe(), MDKTools.getString("tips_ok"), true)
                            createOrderFailed.invoke(e.getCode(), e.getDescribe())
                            return
                        }
                        e.isGoodsPlatformError() -> {
                            createOrderFailed.invoke(e.getCode(), e.getDescribe())
                            return
                        }
                        e.isTokenInvalidWhenPay() -> {
                            // For the cloud pay types the token-invalid flow is skipped and the
                            // failure is reported directly. For all others the passport login is
                            // cleared first, and the failure callback waits until
                            // TokenInvalidAction finishes.
                            if (payFromType != PayFromType.CLOUD.value && payFromType != PayFromType.CLOUD_BUY_GAME_ITEM.value) {
                                if (MDKInternal.isOpenPassport()) {
                                    MDKInternal.passportPlatform()?.clearLoggedAccount()
                                }

                                TokenInvalidAction.invoke(ComboApplication.getCurrentActivity(), e.getDescribe()) {
                                    createOrderFailed.invoke(e.getCode(), e.getDescribe())
                                }
                            } else {
                                createOrderFailed.invoke(e.getCode(), e.getDescribe())
                            }
                            return
                        }
                    }
                }

                super.onError(e)
                createOrderFailed.invoke(-999, e?.message)
            }

            override fun showToast(msg: String?) {
                ToastUtils.show(msg)
            }
        })

    }

    /**
     * 请求成功后，检查是否有确认话术
     *
     * @param orderInfoEntry order_info
     * @param continuePayFlow 继续pay流程
     */
    private fun executePayLimit(orderInfoEntry: CreateOrderV2Entity?, continuePayFlow: () -> Unit, cancelPayFlow: () -> Unit) {
        ComboLog.d("executePayLimit -->$orderInfoEntry")
        val tips = orderInfoEntry?.noticeAmount

        // An empty value or the literal "0" means no confirmation is needed, and the flow
        // continues at once. Any other value first stops the loading indicator and waits for the
        // user.
        if (!TextUtils.isEmpty(tips) && "0" != tips) {
            PayPlatformHandler.closeLoading()
            val content = StringUtils.safeFormat(MDKTools.getString("pay_limit_amount_tips"), tips)
            val button = MDKTools.getString("continue_pay")
            val checkLabel = MDKTools.getString("no_more_interruptions_today")

            val isOk = Ref.BooleanRef()
            val noTipTodaySelected = Ref.BooleanRef()
            // The pay flow continues when the dialog is gone, and only if the confirm button set
            // isOk first; closing the dialog any other way cancels the payment.
            val uiEvent = PayLimitUiEvent(isOk, continuePayFlow, cancelPayFlow, this, noTipTodaySelected)
            // This registers the listener before the alert is shown, so it can react to this
            // dialog.
            ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)
            // The checkbox is shown only when the order entity asks for it. A null entity or a
            // null flag counts as false.
            CommonUIManager.showNativeAlert(content, button, checkLabel, orderInfoEntry?.showCheckBox ?: false, true,
                PayLimitAlertAction(isOk, noTipTodaySelected), PayLimitCheckBoxAction(noTipTodaySelected))
            MDKTracker.traceRestriction(1, 1)
            return
        }
        continuePayFlow.invoke()
    }

    /**
     * 实际唤起支付
     */
    internal fun realPay(itemName: String?, priceTier: String?,
                         orderInfoEntry: CreateOrderV2Entity?,
                         paySuccess: () -> Unit,
                         payFailed: (Int, String) -> Unit,
                         payCancel: (Int, String) -> Unit) {
        val itemId = orderInfoEntry?.goodsId ?: ""
        // The amount falls back to 1 when it is missing or not an integer. For example, "3" gives
        // 3, while "3.0" or null give 1.
        val amountNum = orderInfoEntry?.amount?.toIntOrNull() ?: 1
        val outTradeNo = orderInfoEntry?.orderNo ?: ""
        val itemNameNew = itemName ?: ""
        val token = orderInfoEntry?.jwtToken ?: ""

        val lasionOrderInfo = LasionOrderInfo(outTradeNo, itemNameNew, amountNum, itemId, 1, priceTier
                ?: "", getCustomPayInfo())

        // The cashier and user info must be configured before startPay, because startPay reads
        // them.
        initCashierConfig()
        // Passing the lifecycle id set in startPayFlowInner links this payment to the same session
        // id used by earlier tracking.
        Lasion.startPay(MDKConfig.getInstance().activity, token, PayPlatformHandler.currentPayLifeCycleId,
            lasionOrderInfo, object : LasionCallBack {
                override fun onSuccess() {
                    paySuccess.invoke()
                }

                override fun onFailed(code: Int, msg: String) {
                    payFailed.invoke(code, msg)
                }

                fun onCancel(code: Int, msg: String) {
                    payCancel.invoke(code, msg)
                }
            })

        // 延迟关闭加载框
        Handler(Looper.getMainLooper()).postDelayed({
            PayPlatformHandler.closeLoading()
            ComboLog.w("create order dialog dismiss")
        }, 1000)
    }

    open fun getCustomPayInfo(): CustomPayInfo {
        return CustomPayInfo(payFromType)
    }

    open fun initCashierConfig() {
        Lasion.configCashier(
            PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestCashierId(),
            PayPlatformHandler.getAbstractPayProcessor(payFromType).blockH5Cashier(),
            PayPlatformHandler.getAbstractPayProcessor(payFromType).limitInt(),
            null,
            PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestFoldOther(),
            PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestDisableUserMarketing(),
            PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestEnablePreload(),
        )
        Lasion.setUserInfo(
            SDKData.instance.gameData.roleId,
            MHYCombo.accountModule()?.getAccountId() ?: "",
            MHYCombo.accountModule()?.getAccountType() ?: "",
            SDKInfo.channelId.toString(),
            MDKAccountManager.getCurrentAccount()?.token ?: "")
    }

    /**
     * 保存tips提示
     */
    internal fun updatePayLimitRecord(noTipTodaySelected: Boolean) {
        ComboLog.d("updatePayLimitRecord -->$noTipTodaySelected")
        // The record is written only when the checkbox was ticked. A plain confirmation leaves the
        // stored value unchanged.
        if (!noTipTodaySelected) {
            return
        }
        // The date key is built from the wall clock in yyyyMMdd form, so the opt-out recorded here
        // covers only the current calendar day. A new day produces a new key that does not match
        // the stored entry.
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val dateStr = format.format(Date(System.currentTimeMillis()))
        val preStr =
            PreferenceTools.getString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key")
        var objPre = JSONObject()
        var array = JSONArray()
        if (!TextUtils.isEmpty(preStr)) {
            try {
                // If the stored string parses but has no entry for today, getJSONArray throws and
                // control jumps to the catch. objPre then holds the parsed entries for earlier
                // days, array stays empty, and today's key is added beside the older ones.
                objPre = JSONObject(preStr)
                array = objPre.getJSONArray(dateStr)
                for (i in 0 until array.length()) {
                    val infoName = array.get(i)
                    // If the current uid is already listed for today, the method returns without
                    // writing, so repeated opt-outs do not add duplicate entries.
                    if (infoName == MDKAccountManager.getCurrentAccount()?.uid) {
                        return
                    }
                }
            } catch (e: JSONException) {
                ComboLog.d("updatePayLimitRecord get array json exception", e)
            }
        }
        try {
            // A null uid, when no account is logged in, is passed to put as it stands. The whole
            // object is then written back under the same preference key, replacing the previous
            // value.
            array.put(MDKAccountManager.getCurrentAccount()?.uid)
            objPre.put(dateStr, array)
            PreferenceTools.saveString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key", objPre.toString())
        } catch (e: JSONException) {
            ComboLog.d("updatePayLimitRecord save array json exception", e)
        }
    }
}
