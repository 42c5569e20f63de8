package com.rentezo.ui.custom

import android.content.Context
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.view.PermissionDialogUtils
import com.torvinor.module.passport.platform.IPassportABTestResponseListener
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneConstants
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.Porte
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.bean.OneKeyLoginInfo
import com.landaren.platform.account.sdk.callback.IOneKeyLoginGetPhoneCallback
import com.landaren.platform.account.sdk.config.PorteBoxConfigManager
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.network.NetworkProgress
import com.landaren.platform.account.sdk.ui.IPorteCustomModule
import com.landaren.platform.account.sdk.ui.IPorteGeeVerifyEventListener
import com.landaren.platform.account.sdk.ui.IPorteRiskEventListener
import com.landaren.platform.account.sdk.ui.IPorteWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomDialogType
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import kotlin.jvm.internal.Ref

/**
 * 自定义UI对外回调
 */
class PorteCustomModule : IPorteCustomModule {

    /**
     * The SDK's pages open in PorteWebActivity.
     */
    private val webHandler = { _: Context, url: String, _: Boolean, listener: IPorteWebEventListener ->
        PorteWebActivity.openWeb(url, listener)
    }

    private val toastHandler = { _: Context, msg: String -> ReplaceableUIManager.showToast(msg) }

    override fun init() {
        //开启实名认证校验
        PorteCustomUIHelper.setLoginRealNameEnable(true)
        //设置最大保存账号个数
        PorteAccountManager.setAccountNumberLimit(50)

        //AB实验开启后尝试获取一键登录手机号
        MDKInternal.passportPlatform()?.run {
            registerABTestResponseListener(object : IPassportABTestResponseListener {
                override fun onOpen() {
                    // The local phone probe runs only after the AB test opens and the box config
                    // is ready, waiting up to 2000 before giving up on the ready signal as passed
                    // to whenBoxReady.
                    PorteBoxConfigManager.whenBoxReady({
                        //一键登录能力未开启或者为特殊机型时跳过本地环境检测
                        if (!MDKConfig.getInstance().initConfig.isLocalPhoneLoginOpen || LocalPhoneLoginManager.isSpecialDevice) {
                            return@whenBoxReady
                        }
                        //获取超时时间
                        val timeout = LocalPhoneLoginManager.getLocalPhoneTimeout()
                        MDKInternal.passportPlatform()?.run {
                            oneKeyLoginGetPhone(object : IOneKeyLoginGetPhoneCallback {
                                override fun onFailed(code: Int, msg: String) {
                                    val result = HashMap<String, Any>()
                                    // The "op" field carries the timeout value, not an operation
                                    // name; the same timeout is passed to the lookup below so the
                                    // trace matches the wait actually used.
                                    result["op"] = timeout
                                    result["source"] = LocalPhoneConstants.INIT
                                    result["reason"] = StringUtils.safeFormat("code:%s msg:%s", code, msg)
                                    result["result"] = "fail"
                                    MDKInternalTracker.traceOneKeyLogin(1, result)
                                }

                                override fun onSuccess(phoneInfo: OneKeyLoginInfo) {
                                    // 成功时无需处理
                                }
                            }, timeout)
                        }
                    }, 2000)
                }

                override fun onClose() {

                }
            })
        }

        // 注册本地WebView承载方式
        PorteCustomUIHelper.registerWebHandler(webHandler)
        // 注册自定义Toast
        PorteCustomUIHelper.registerToastHandler(toastHandler)
        // Select dialogs are always traced as risk type 4 at step 15, whatever id the caller
        // passes.
        PorteCustomUIHelper.registerSelectDialogHandler { context, id, title, message, confirmText, cancelText, dialogEventListener ->
            val riskSelectDialogAction = RiskSelectPopupAction(dialogEventListener, this, 4)
            CommonUIManager.showSelectCoverAlert(
                message,
                confirmText.ifEmpty { MDKTools.getString("ensure") },
                cancelText.ifEmpty { MDKTools.getString("ensure") },
                riskSelectDialogAction
            )
            traceRiskVerify(4, 15)
        }
        // The dialog type is derived from the id before dispatch: 3 for protect-ban, 4 for risk,
        // and 0 for both camera dialogs, which are still traced with type 0 after display.
        PorteCustomUIHelper.registerConfirmDialogHandler { context, id, title, message, _, positiveButtonText, dialogEventListener ->
            val type = Ref.IntRef()
            if (id == PorteCustomDialogType.PROTECT_BAN_DIALOG) {
                type.element = 3
            } else if (id == PorteCustomDialogType.RISK_DIALOG) {
                type.element = 4
            }
            // Ids outside these four cases show nothing, but the trace after the when still fires
            // with type 0.
            when (id) {
                // The risk dialog reuses the select alert with an empty first button, so only the
                // positive button is labelled.
                PorteCustomDialogType.RISK_DIALOG -> {
                    val riskSelectDialogAction = RiskSelectDialogAction(dialogEventListener, this, type)
                    CommonUIManager.showSelectCoverAlert(
                        message,
                        "",
                        positiveButtonText.ifEmpty { MDKTools.getString("ensure") },
                        riskSelectDialogAction
                    )
                }
                PorteCustomDialogType.PROTECT_BAN_DIALOG -> {
                    // The protect-ban dialog's single cover button always reads as the
                    // reset-password text, ignoring positiveButtonText.
                    val coverText = MDKTools.getString("login_reset_password")
                    val riskDialogAction = RiskAlertDialogAction(dialogEventListener, this, type)
                    CommonUIManager.showCoverAlert(
                        message, coverText, true, riskDialogAction
                    )
                }

                PorteCustomDialogType.CAMERA_PERMISSION_DIALOG -> {
                    // Camera dialogs attach to the current activity; each button gets its own
                    // action so confirm and cancel report back to dialogEventListener separately.
                    PermissionDialogUtils.showOneButtonDialog(
                        ComboApplication.getCurrentActivity(),
                        MDKTools.getString("real_people_request_camera_tip"),
                        MultiLangManager.getString("tips_button_confirm"),
                        RiskDialogPositiveLambda(dialogEventListener, this, type),
                        RiskDialogNegativeLambda(dialogEventListener, this, type)
                    )
                }
                PorteCustomDialogType.CAMERA_GO_SETTING_DIALOG -> {
                    PermissionDialogUtils.showTwoButtonDialog(
                        ComboApplication.getCurrentActivity(),
                        MDKTools.getString("real_people_setting_camera_tip"),
                        MDKTools.getString("cancel"),
                        MDKTools.getString("combo_qrcode_goto_setting"),
                        RiskDialogPositiveAltLambda(dialogEventListener, this, type),
                        RiskDialogNegativeAltLambda(dialogEventListener, this, type)
                    )
                }
            }
            traceRiskVerify(type.element, 15)
        }

        //图形验证回调
        Porte.registerGeeVerifyEventListener(object : IPorteGeeVerifyEventListener {
            override fun onCancel(actionType: String, duration: String) {
                traceGeeVerify(actionType, ManMachineVerify.RESULT_CANCEL, duration)
            }

            override fun onFailed(actionType: String, duration: String) {
                traceGeeVerify(actionType, ManMachineVerify.RESULT_FAIL, duration)
            }

            override fun onSuccess(actionType: String, duration: String) {
                traceGeeVerify(actionType, ManMachineVerify.RESULT_SUCCESS, duration)
            }
        })

        //走统一错误逻辑监听
        Porte.registerLoginFlowErrorListener(LoginFlowErrorReporter())

        // 注册风控页面打开关闭time埋点
        PorteCustomUIHelper.registerRiskEventListener(object : IPorteRiskEventListener {
            // Risk page lifecycle maps to steps 18 open, 19 close, 20 failed and 21 success, all
            // under type 4, alongside step 15 for dialog display.
            override fun openView() {
                // 打开风控页面
                traceRiskVerify(4, 18)
            }

            override fun closeView() {
                // 关闭风控页面
                traceRiskVerify(4, 19)
            }

            override fun onFailed() {
                // 风控页面失败
                traceRiskVerify(4, 20)
            }

            override fun onSuccess() {
                // 风控页面成功
                traceRiskVerify(4, 21)
            }
        })

        //注册实名认证页面
        PorteCustomUIHelper.registerRealNameViewHandler(RealNameOpener)
        //注册reactivate页面
        PorteCustomUIHelper.registerReactivateViewHandler(ReactivateViewOpener)

        NetworkProgress.setListener(LoadingNetworkProgressListener())
    }

    /**
     * Each handler registered in init is released here, but the AB test, Gee verify, login-flow
     * error and risk event listeners are not unregistered.
     */
    override fun unInit() {
        PorteCustomUIHelper.unRegisterConfirmDialogHandler()
        PorteCustomUIHelper.unRegisterSelectDialogHandler()
        PorteCustomUIHelper.unRegisterWebHandler()
        PorteCustomUIHelper.unRegisterToastHandler()
        PorteCustomUIHelper.unRegisterRealNameViewHandler()
        PorteCustomUIHelper.unRegisterReactivateViewHandler()
        NetworkProgress.cleanListener()
    }

    /**
     * 打点geeVerify
     */
    private fun traceGeeVerify(actionType: String, result: String, duration: String) {
        // All three fields are passed as strings, so duration stays in whatever form the Gee
        // listener reported it.
        val track = hashMapOf<String, Any>(
            "result" to result,
            "action_type" to actionType,
            "duration" to duration
        )
        FrameworkTracker.log(FrameworkTracker.GEE_VERIFY_RESULT, track)
    }

    /**
     * 风控打点
     */
    fun traceRiskVerify(id: Int, step: Int) {
        // The source tag comes from the last login type Porte recorded; an unlisted type yields an
        // empty source rather than skipping the trace.
        val fromData =
            when (PorteInfo.obtainLoginType()) {
                LoginType.PWD_LOGIN.type -> "pwd"
                LoginType.SMS_LOGIN.type -> "sms"
                LoginType.ONEKEY_LOGIN.type -> "oneKey"
                LoginType.TAP_LOGIN.type -> "taptap"
                LoginType.MYS_AUTH.type -> "auth"
                LoginType.QR_LOGIN.type -> "qr_code"
                else -> ""
            }
        val raiseDataMap = HashMap<String, Any>()
        raiseDataMap["source"] = fromData
        MDKInternalTracker.traceVerify(id, step, raiseDataMap)
    }
}
