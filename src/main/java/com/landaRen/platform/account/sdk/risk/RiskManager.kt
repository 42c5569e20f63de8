package com.landaren.platform.account.sdk.risk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.landaren.platform.account.sdk.PorteEnv
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.OneKeyLoginStage
import com.landaren.platform.account.sdk.constant.PwdLoginStage
import com.landaren.platform.account.sdk.constant.QRLoginStage
import com.landaren.platform.account.sdk.constant.SmsLoginStage
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.report.PorteUITracking
import com.landaren.platform.account.sdk.risk.web.RiskWebHelper
import com.landaren.platform.account.sdk.ui.PorteCustomDialogType
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.sdk.devicefp.ConfigBuilder
import com.landaren.platform.sdk.devicefp.Env
import com.landaren.platform.sdk.devicefp.cn.DeviceUniqueIdentifierCN
import com.landaren.platform.utilities.JsonHelper

/**
 * 风控相关管理工具
 */
internal object RiskManager {

    private const val ERR_CODE_PARAM = -1
    private const val ERR_CODE_VERIFY_FAILED = -2

    private var isInit = false

    /**
     * 初始化，初始化设备风控指纹
     */
    @Suppress("ComplexMethod")
    fun setup(context: Context, initDeviceFp: Boolean) {
        // When initDeviceFp is false the fingerprint SDK is not initialised or configured here,
        // yet the change listener is still registered and isInit still becomes true.
        if (initDeviceFp) {
            DeviceUniqueIdentifierCN.init(context)
            DeviceUniqueIdentifierCN.setLogger(DeviceFingerLogger())
            DeviceUniqueIdentifierCN.generateWithConfig(
                ConfigBuilder(PorteInfo.gameBiz)
                    .platform(PorteInfo.clientType)
                    .deviceId(PorteInfo.deviceID)
                    .sourceDeviceId(PorteInfo.sourceDeviceID)
                    .sdkVersion("2.46.0")
                    .env(
                        when (PorteInfo.env) {
                            PorteEnv.PRODUCT -> Env.RELEASE
                            PorteEnv.SANDBOX,
                            PorteEnv.DEV,
                            PorteEnv.UE -> Env.DEV
                            PorteEnv.PRE -> Env.PRE
                            PorteEnv.PTS -> Env.PTS
                        }
                    )
                    .build()
            )
        }
        // Registered on every call, so calling setup more than once registers another listener
        // each time.
        DeviceUniqueIdentifierCN.registerFingerprintChangeListener(FingerprintChangeListener())
        isInit = true
    }

    /**
     * 获取设备风控指纹
     */
    fun getDeviceFp(): String {
        return DeviceUniqueIdentifierCN.obtain()
    }

    /**
     * 单独的风控验证入口
     * @param ticket
     * @param callback
     */
    fun startVerify(
        activity: Activity,
        verifyType: String,
        ticket: String,
        callback: IRiskVerifyCallback
    ) {
        PorteH5logUtils.report(
            "risk", "verify", hashMapOf(
                "stage" to "call",
                "verify_type" to verifyType,
                "ticket" to ticket
            )
        )

        // Without setup the fingerprint listener is not registered; the caller gets COMPLETE then
        // UNINIT synchronously, before any main-thread hop.
        if (!isInit) {
            callback.onStageChange(RiskStage.COMPLETE)
            callback.onFailed(RiskError.UNINIT.type, "")
            return
        }

        // 切换到主线程执行验证
        Handler(Looper.getMainLooper()).post {
            if (verifyType == VerifyType.GEETEST.type) {
                startGeeTestVerify(ticket, activity, callback)
            } else if (verifyType == VerifyType.AUTH_ENTICATION.type) {
                startAuthentication(ticket, activity, callback)
            } else if (verifyType == VerifyType.BIND_PHONE.type) {
                RiskVerifyer.startBindPhone(
                    activity,
                    "bind_mobile_for_component",
                    callback,
                    ticket,
                    "StatusNew"
                )
            } else {
                callback.onStageChange(RiskStage.COMPLETE)
                callback.onFailed(RiskError.INVOKE_PARAM_INVALIED.type, "")
            }
        }
    }

    /**
     * 登录流程风控验证方法，根据入参不同走不同的逻辑，调用上传风控
     */
    fun loginRiskVerify(
        activity: Activity,
        message: String?,
        verifyInfoJson: String?,
        callback: ICheckRiskVerifiedCallback
    ) {
        //请求登录接口返回风控参数json结构和单独验证风控的结构不同，需要两次解析出来传递
        val riskVerifyInfo = JsonHelper.fromJSON(verifyInfoJson, RiskVerifyInfo::class.java)
        val riskVerifyParam =
            JsonHelper.fromJSON(riskVerifyInfo?.verifyStr ?: "", RiskVerifyParam::class.java)
        val riskActions = riskVerifyParam?.riskActions ?: emptyList()
        // Either parse failing is reported as a parameter error with ERR_CODE_PARAM, and the
        // callback receives the original login message so the caller can still show it.
        if (riskVerifyInfo == null || riskVerifyParam == null) {
            PorteH5logUtils.alarm(
                "risk",
                "verify",
                ERR_CODE_PARAM,
                verifyInfoJson ?: ""
            )
            callback.onFailed(RiskError.RISK_CHECK_VERIFIED_PARAM_ERROR.type, message ?: "")
            reportVerifyFailed()
        } else {
            reportOpenVerifyDialog()
            // The action count picks the dialog: none builds a single action from the top-level
            // verifyType and ticket with an empty label, one gives a confirm/cancel dialog, two or
            // more give a select dialog with only the first two actions offered.
            if (riskActions.isEmpty()) {
                //riskActions 为空则使用默认的 参数
                val riskActionsParam =
                    RiskActionsParam(riskVerifyParam.verifyType, riskVerifyParam.ticket, "")
                openTwoButtonRiskDialog(
                    activity,
                    message,
                    riskVerifyInfo.actionTicket,
                    riskActionsParam,
                    callback
                )
            } else if (riskActions.size == 1) {
                openTwoButtonRiskDialog(
                    activity,
                    message,
                    riskVerifyInfo.actionTicket,
                    riskActions[0],
                    callback
                )
            } else {
                openThreeButtonRiskDialog(
                    activity,
                    message,
                    riskVerifyInfo.actionTicket,
                    riskActions[0],
                    riskActions[1],
                    callback
                )

            }
        }
    }

    private fun openTwoButtonRiskDialog(
        activity: Activity,
        message: String?,
        actionTicket: String?,
        riskActionsParam: RiskActionsParam,
        callback: ICheckRiskVerifiedCallback
    ) {
        // Both dialog handlers are invoked with ?., so when the host has not registered one no
        // dialog appears and the callback is never called.
        PorteCustomUIHelper.confirmDialogHandler?.invoke(
            activity,
            PorteCustomDialogType.RISK_DIALOG,
            "安全验证",
            message ?: "",
            "取消",
            riskActionsParam.riskTextItem ?: "",
            RiskManagerTwoButtonDialogListener(callback, activity, actionTicket ?: "", riskActionsParam)
        )
    }

    private fun openThreeButtonRiskDialog(
        activity: Activity,
        message: String?,
        actionTicket: String?,
        firstRiskActionsParam: RiskActionsParam,
        secondRiskActionsParam: RiskActionsParam,
        callback: ICheckRiskVerifiedCallback
    ) {
        PorteCustomUIHelper.selectDialogHandler?.invoke(
            activity,
            PorteCustomDialogType.RISK_DIALOG,
            "安全验证",
            message ?: "",
            firstRiskActionsParam.riskTextItem ?: "",
            secondRiskActionsParam.riskTextItem ?: "",
            RiskManagerThreeButtonDialogListener(
                callback,
                activity,
                actionTicket ?: "",
                firstRiskActionsParam,
                secondRiskActionsParam
            )
        )
    }

    /**
     * Records the user's chosen action against the risk ticket; once recorded, the chosen
     * verification runs and the risk ticket is checked.
     */
    internal fun dealRiskUserSelect(
        activity: Activity,
        actionTicket: String,
        selectRiskActionsParam: RiskActionsParam,
        callback: ICheckRiskVerifiedCallback
    ) {
        reportClickVerifyConfirm()
        val apiService =
            HttpUtils.create(RiskApiService::class.java, PorteInfo.loginBaseUrl)
        // Without an API service the caller is told the verify failed, but no failure report is
        // sent, unlike the request failure path.
        if (apiService == null) {
            callback.onFailed(
                RiskError.VERIFY_GEETEST_RESULT_ERROR.type,
                ""
            )
            return
        }
        //处理  用户选择，然后 传递风控的 actionTicket 调用接口去刷新登录态
        val params: HashMap<String, String> = hashMapOf(
            Pair("action_ticket", selectRiskActionsParam.ticketItem),
            Pair("risk_ticket", actionTicket)
        )
        apiService
            .markRiskAction(
                sign = RequestUtils.createSign(params),
                body = RequestUtils.createBody(params)
            )
            .dispatchDefault()
            .progressSubscribe(
                RequestStage.VERIFY.value,
                RiskManagerDealRiskUserSelectResult(activity, selectRiskActionsParam, callback, actionTicket),
                RiskManagerDealRiskUserSelectFailure(callback)
            )
    }

    /**
     *  手机验证入口
     *  actionTicket 或 status 为空时，先获取新的 actionTicket 再打开绑定手机页面
     */
    fun startBindMobile(
        activity: Activity,
        actionType: String,
        callback: IRiskVerifyCallback,
        actionTicket: String?,
        status: String?,
    ) {
        // A missing actionTicket or status triggers a fresh ticket request; both must be non-empty
        // to go straight to the bind page.
        if (actionTicket.isNullOrEmpty() || status.isNullOrEmpty()) {
            LoginManager.actionTicket(
                actionType,
                null,
                //处理 action_ticket & status 请求成功后的业务
                {
                    RiskWebHelper.processBindPhone(
                        activity, actionType, it.optString("ticket"), it.optString("status"), callback
                    )
                },
                //处理失败情况
                { _, errorMessage ->
                    callback.onFailed(
                        RiskError.VERIFY_BINDMOBILE_ONEKEY_GETTICKET_FAILED.type,
                        errorMessage.toString()
                    )
                }
            )
        } else {
            //有 actionTicket & status 字段
            RiskWebHelper.processBindPhone(
                activity, actionType, actionTicket, status, callback
            )
        }
    }


    /**
     * 风控检查接口
     * @param actionTicket 单独验证关联的ticket
     * @param callback 回调接口
     */
    internal fun checkRiskVerified(
        actionTicket: String,
        callback: ICheckRiskVerifiedCallback
    ) {

        // A null API service returns silently here, so the callback receives neither stage nor
        // result.
        val apiService =
            HttpUtils.create(RiskApiService::class.java, PorteInfo.loginBaseUrl) ?: return

        val params: HashMap<String, String> = hashMapOf(
            Pair("action_ticket", actionTicket)
        )
        apiService
            .checkRiskVerified(
                sign = RequestUtils.createSign(params),
                body = RequestUtils.createBody(params)
            )
            .dispatchDefault()
            .progressSubscribe(
                RequestStage.VERIFY.value,
                {
                    callback.onStageChange(RiskStage.SUCCESS, RiskType.NONE.type)
                    callback.onSuccess(it)
                },
                RiskManagerCheckRiskVerifiedFailure(callback)
            )

    }

    /**
     * GeeTest 验证起点
     */
    private fun startGeeTestVerify(
        ticket: String,
        activity: Activity,
        callback: IRiskVerifyCallback
    ) {
        // REQUEST is signalled before the parameter fetch, so the caller can show progress while
        // the captcha parameters load.
        callback.onStageChange(RiskStage.REQUEST)
        createBySmartCaptchaTicket(
            ticket, RiskManagerGeeTestVerifyCallback(
                callback,
                activity,
                ticket
            )
        )
    }

    /**
     * 二次验证
     */
    private fun startAuthentication(
        ticket: String,
        activity: Activity,
        callback: IRiskVerifyCallback
    ) {
        RiskWebHelper.openAuthWeb(activity, ticket, "verify_for_component", callback)
    }

    /**
     * 根据ticket获取geetest验证参数
     * @param ticket 入参
     * @param callback 回调接口
     */
    private fun createBySmartCaptchaTicket(
        ticket: String,
        callback: ICreateBySmartCaptchaTicketCallback?
    ) {
        val apiService =
            HttpUtils.create(RiskApiService::class.java, PorteInfo.loginBaseUrl)
        if (apiService == null) {
            callback?.onFailed(RiskError.REQUEST_GEETEST_PARAM_ERROR.type, "")
            return
        }

        val params: HashMap<String, String> = hashMapOf(
            Pair("ticket", ticket)
        )
        apiService.createBySmartCaptchaTicket(
            sign = RequestUtils.createSign(params),
            body = RequestUtils.createBody(params)
        )
            .dispatchDefault()
            .progressSubscribe(
                RequestStage.VERIFY.value,
                RiskManagerCreateBySmartCaptchaTicketSuccess(callback),
                RiskManagerCreateBySmartCaptchaTicketFailure(callback)
            )
    }

    /**
     * 根据geetest返回结果申请验证结果
     * @param ticket 入参
     * @param checkData geetest返回的验证结果
     * @param callback 回调接口
     */
    internal fun checkSmartCaptcha(
        ticket: String, checkData: String?, callback: ICheckSmartCaptchaCallback?
    ) {
        val apiService =
            HttpUtils.create(RiskApiService::class.java, PorteInfo.loginBaseUrl)
        if (apiService == null) {
            callback?.onFailed(RiskError.VERIFY_GEETEST_RESULT_ERROR.type, "")
            return
        }

        // Empty or null captcha output is rejected locally before any request, with the same error
        // code as a network failure.
        if (checkData.isNullOrEmpty()) {
            callback?.onFailed(RiskError.VERIFY_GEETEST_RESULT_ERROR.type, "")
            return
        }

        val params: HashMap<String, String> = hashMapOf(
            Pair("ticket", ticket),
            Pair("check_data", checkData)
        )
        apiService.checkSmartCaptcha(
            sign = RequestUtils.createSign(params),
            body = RequestUtils.createBody(params)
        )
            .dispatchDefault()
            .progressSubscribe(
                RequestStage.VERIFY.value,
                { callback?.onSuccess(it) },
                RiskManagerCheckSmartCaptchaFailure(callback)
            )
    }

    /**
     * Tracking goes only to the current login type's stream; any other login type records nothing,
     * and these helpers never throw.
     */
    private fun reportOpenVerifyDialog() {
        val loginType = PorteInfo.obtainLoginType()
        when (loginType) {
            LoginType.PWD_LOGIN.type -> PorteUITracking.reportPwdLogin(
                PwdLoginStage.OPEN_RISK_VERIFY_DIALOG.stage
            )
            LoginType.QR_LOGIN.type -> PorteUITracking.reportQRLogin(
                QRLoginStage.OPEN_RISK_VERIFY_DIALOG.stage
            )
            LoginType.SMS_LOGIN.type -> PorteUITracking.reportSmsLogin(
                SmsLoginStage.OPEN_RISK_VERIFY_DIALOG.stage
            )
            LoginType.ONEKEY_LOGIN.type -> PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.OPEN_RISK_VERIFY_DIALOG.stage
            )
        }
    }

    internal fun reportClickVerifyCancel() {
        val loginType = PorteInfo.obtainLoginType()
        when (loginType) {
            LoginType.PWD_LOGIN.type -> PorteUITracking.reportPwdLogin(
                PwdLoginStage.CLICK_RISK_VERIFY_CANCEL.stage
            )
            LoginType.QR_LOGIN.type -> PorteUITracking.reportQRLogin(
                QRLoginStage.CLICK_RISK_VERIFY_CANCEL.stage
            )
            LoginType.SMS_LOGIN.type -> PorteUITracking.reportSmsLogin(
                SmsLoginStage.CLICK_RISK_VERIFY_CANCEL.stage
            )
            LoginType.ONEKEY_LOGIN.type -> PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.CLICK_RISK_VERIFY_CANCEL.stage
            )
        }
    }

    private fun reportClickVerifyConfirm() {
        val loginType = PorteInfo.obtainLoginType()
        when (loginType) {
            LoginType.PWD_LOGIN.type -> PorteUITracking.reportPwdLogin(
                PwdLoginStage.CLICK_RISK_VERIFY_CONFIRM.stage
            )
            LoginType.QR_LOGIN.type -> PorteUITracking.reportQRLogin(
                QRLoginStage.CLICK_RISK_VERIFY_CONFIRM.stage
            )
            LoginType.SMS_LOGIN.type -> PorteUITracking.reportSmsLogin(
                SmsLoginStage.CLICK_RISK_VERIFY_CONFIRM.stage
            )
            LoginType.ONEKEY_LOGIN.type -> PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.CLICK_RISK_VERIFY_CONFIRM.stage
            )
        }
    }

    internal fun reportOpenVerifyView() {
        val loginType = PorteInfo.obtainLoginType()
        when (loginType) {
            LoginType.PWD_LOGIN.type -> PorteUITracking.reportPwdLogin(
                PwdLoginStage.OPEN_RISK_VERIFY_VIEW.stage
            )
            LoginType.QR_LOGIN.type -> PorteUITracking.reportQRLogin(
                QRLoginStage.OPEN_RISK_VERIFY_VIEW.stage
            )
            LoginType.SMS_LOGIN.type -> PorteUITracking.reportSmsLogin(
                SmsLoginStage.OPEN_RISK_VERIFY_VIEW.stage
            )
            LoginType.ONEKEY_LOGIN.type -> PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.OPEN_RISK_VERIFY_VIEW.stage
            )
        }

        // The host's risk event listener, if set, is told after tracking so both see the same
        // view-open event.
        PorteCustomUIHelper.riskEventListener?.openView()
    }

    internal fun reportCloseVerifyView() {
        val loginType = PorteInfo.obtainLoginType()
        when (loginType) {
            LoginType.PWD_LOGIN.type -> PorteUITracking.reportPwdLogin(
                PwdLoginStage.CLOSE_RISK_VERIFY_VIEW.stage
            )
            LoginType.QR_LOGIN.type -> PorteUITracking.reportQRLogin(
                QRLoginStage.CLOSE_RISK_VERIFY_VIEW.stage
            )
            LoginType.SMS_LOGIN.type -> PorteUITracking.reportSmsLogin(
                SmsLoginStage.CLOSE_RISK_VERIFY_VIEW.stage
            )
            LoginType.ONEKEY_LOGIN.type -> PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.CLOSE_RISK_VERIFY_VIEW.stage
            )
        }
        PorteCustomUIHelper.riskEventListener?.closeView()
    }

    internal fun reportVerifyFailed() {
        val loginType = PorteInfo.obtainLoginType()
        when (loginType) {
            LoginType.PWD_LOGIN.type -> PorteUITracking.reportPwdLogin(
                PwdLoginStage.RISK_VERIFY_FAILED.stage
            )
            LoginType.QR_LOGIN.type -> PorteUITracking.reportQRLogin(
                QRLoginStage.RISK_VERIFY_FAILED.stage
            )
            LoginType.SMS_LOGIN.type -> PorteUITracking.reportSmsLogin(
                SmsLoginStage.RISK_VERIFY_FAILED.stage
            )
            LoginType.ONEKEY_LOGIN.type -> PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.RISK_VERIFY_FAILED.stage
            )
        }

        PorteCustomUIHelper.riskEventListener?.onFailed()
    }

    internal fun reportVerifySucceed() {
        val loginType = PorteInfo.obtainLoginType()
        when (loginType) {
            LoginType.PWD_LOGIN.type -> PorteUITracking.reportPwdLogin(
                PwdLoginStage.RISK_VERIFY_SUCCEED.stage
            )
            LoginType.QR_LOGIN.type -> PorteUITracking.reportQRLogin(
                QRLoginStage.RISK_VERIFY_SUCCEED.stage
            )
            LoginType.SMS_LOGIN.type -> PorteUITracking.reportSmsLogin(
                SmsLoginStage.RISK_VERIFY_SUCCEED.stage
            )
            LoginType.ONEKEY_LOGIN.type -> PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.RISK_VERIFY_SUCCEED.stage
            )
        }

        PorteCustomUIHelper.riskEventListener?.onSuccess()
    }
}
