package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.bean.ReactivateInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.OneKeyLoginStage
import com.landaren.platform.account.sdk.constant.PwdLoginStage
import com.landaren.platform.account.sdk.constant.SmsLoginStage
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.report.PorteUITracking
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.ui.IPorteReactivateEventListener
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

internal object ReactivateManager {

    /**
     * Pop reactivate account dialog.
     * Start the reactivate account process.
     */
    fun showReactivateDialog(
        activity: Activity,
        loginType: LoginType,
        reactivateInfo: ReactivateInfo,
        callback: ILoginCallback?
    ) {
        // Tracking uses the Int login type stored in reactivateInfo, while the dialog handler gets
        // the loginType argument. The two are not required to match.
        reportReactivateOpenView(reactivateInfo.loginType)
        val customUI = PorteCustomUIHelper.reactivateViewHandler
        // With no custom reactivate view handler registered, no dialog appears and the callback is
        // never invoked. The listener carries the confirm and cancel handling.
        customUI?.invoke(
            activity,
            loginType,
            "账号注销中",
            "当前账号正在“注销确认期”中\n是否重新激活账号并登录？\n请注意，重新激活后注销流程将取消。\n※注销确认期为自提交注销起3天内。",
            "取消",
            "重新激活",
            reactivateEventListener(reactivateInfo, callback, activity)
        )
    }

    /**
     * Login types other than SMS, password and one-key are not tracked. The same holds for the
     * cancel and confirm reports below.
     */
    private fun reportReactivateOpenView(loginType: Int) {
        if (loginType == LoginType.SMS_LOGIN.type) {
            PorteUITracking.reportSmsLogin(
                SmsLoginStage.OPEN_REACTIVATE_VIEW.stage
            )
        } else if (loginType == LoginType.PWD_LOGIN.type) {
            PorteUITracking.reportPwdLogin(
                PwdLoginStage.OPEN_REACTIVATE_VIEW.stage
            )
        } else if (loginType == LoginType.ONEKEY_LOGIN.type) {
            PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.OPEN_REACTIVATE_VIEW.stage
            )
        }
    }

    internal fun reportReactivateCancel(loginType: Int) {
        if (loginType == LoginType.SMS_LOGIN.type) {
            PorteUITracking.reportSmsLogin(
                SmsLoginStage.CLICK_REACTIVATE_CANCEL.stage
            )
        } else if (loginType == LoginType.PWD_LOGIN.type) {
            PorteUITracking.reportPwdLogin(
                PwdLoginStage.CLICK_REACTIVATE_CANCEL.stage
            )
        } else if (loginType == LoginType.ONEKEY_LOGIN.type) {
            PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.CLICK_REACTIVATE_CANCEL.stage
            )
        }
    }

    internal fun reportReactivateConfirm(loginType: Int) {
        if (loginType == LoginType.SMS_LOGIN.type) {
            PorteUITracking.reportSmsLogin(
                SmsLoginStage.CLICK_REACTIVATE_CONFIRM.stage
            )
        } else if (loginType == LoginType.PWD_LOGIN.type) {
            PorteUITracking.reportPwdLogin(
                PwdLoginStage.CLICK_REACTIVATE_CONFIRM.stage
            )
        } else if (loginType == LoginType.ONEKEY_LOGIN.type) {
            PorteUITracking.reportOneKeyLogin(
                OneKeyLoginStage.CLICK_REACTIVATE_CONFIRM.stage
            )
        }
    }

    internal fun reactivateAccount(act: Activity, reactivateInfo: ReactivateInfo, callback: ILoginCallback?, closeAction: ((Boolean) -> Unit)?) {
        // Fails fast with -20001 and an empty message, before the reactivate start event is
        // reported.
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        PorteReportUtils.reportReactivateStart()
        val loginApiService: LoginApiService? = HttpUtils.create(
            LoginApiService::class.java,
            PorteInfo.loginBaseUrl
        )
        // If the API service cannot be created, this returns silently. Neither callback nor
        // closeAction is invoked, so the caller gets no result.
        if (loginApiService == null) {
            return
        }
        // The ticket may be null when the login entity or its reactivate info is missing. The null
        // value is still placed in the signed body.
        val ticket = reactivateInfo.loginEntity?.reactivateInfoEntity?.ticket
        val dataMap = hashMapOf(
            "action_ticket" to ticket
        )

        loginApiService.reactivateAccount(
            signParams = RequestUtils.createSign(dataMap),
            body = RequestUtils.createBody(dataMap)
        )
            .dispatchDefault()
            .progressSubscribe(
                stage = RequestStage.LOGIN.value,
                success = {
                    val riskSucceed = LoginManager.processRisk(
                        act,
                        reactivateInfo.loginType,
                        "",
                        it,
                        reactivateRiskConfirmAction(act, reactivateInfo, callback),
                        reactivateRiskResultAction(callback),
                        reactivateRiskCloseAction(callback)
                    )
                    if (riskSucceed) {
                        // A true result means processRisk took over this response. The risk
                        // actions own the callback from here, so this path only closes the dialog.
                        closeAction?.invoke(true)
                        return@progressSubscribe
                    }
                    if (it.body()?.isSuccess() == true) {
                        // A success body with null data still closes the dialog as succeeded, but
                        // the callback gets neither success nor failure.
                        it.body()?.data?.run {
                            afterReactivate(act, reactivateInfo, this, callback)
                        }
                        closeAction?.invoke(true)
                    } else {
                        // Falls back to the HTTP status code and a generic network message when
                        // the body or its fields are absent.
                        callback?.onFailed(
                            it.body()?.retCode ?: it.code(),
                            it.body()?.message ?: "网络异常，请检查网络环境后再试"
                        )
                        PorteReportUtils.reportReactivateFinishFailed()
                        closeAction?.invoke(false)
                    }
                },
                failure = {
                    LoginManager.loginRequestErrorReport(
                        PorteInfo.loginBaseUrl,
                        "account/ma-cn-passport/app/reactivateAccount",
                        it.message ?: ""
                    )
                    callback?.onFailed(
                        CommonResponse.clientNetErrCode(it),
                        "网络异常，请检查网络环境后再试"
                    )
                    PorteReportUtils.reportReactivateFinishFailed()
                    closeAction?.invoke(false)
                }
            )
    }

    internal fun afterReactivate(act: Activity, reactivateInfo: ReactivateInfo, data: LoginEntity, callback: ILoginCallback?) {
        // The account is built from the entity of the original login attempt, then refreshed with
        // the tokens from the reactivate response. If that entity is null, account stays null and
        // is passed on as null below.
        val account = reactivateInfo.loginEntity?.toAccount()

        account?.loginType = reactivateInfo.loginType
        account?.accountType = reactivateInfo.accountType
        account?.nickName = reactivateInfo.nickName

        account?.update(data.needRealPerson, data.loginTicket, data.tokenEntity)
        val realNameInfoEntity = data.realNameInfoEntity
        if (realNameInfoEntity?.required == true) {
            // The account becomes current before the real-name step, so that flow can act on it.
            // It is only saved in the non-real-name branch.
            PorteAccountManager.setCurrentAccount(account, false)
            if (PorteCustomUIHelper.isLoginRealNameEnable) {
                LoginManager.loginRealName(
                    act,
                    null,
                    realNameInfoEntity.actionType,
                    realNameInfoEntity.actionTicket,
                    callback,
                    LoginSwitchCurrentAccountAction(callback)
                )
            } else {
                // When the SDK real-name UI is disabled, the host is told what is needed. -20023
                // means a new binding, -20024 an update, and any other action type gives -20000.
                val code = when (realNameInfoEntity.actionType) {
                    "add_realname" /*bind*/ -> -20023
                    "update_realname" /*update*/ -> -20024
                    else -> -20000
                }
                // The action ticket is passed as the message so the host can carry on the
                // real-name step itself.
                callback?.onFailed(code, realNameInfoEntity.actionTicket ?: "")
            }
            // Reported whether or not the SDK real-name UI handles the step.
            PorteH5logUtils.report(
                "login",
                "after_reactivate",
                hashMapOf("msg" to "need realname", "action_type" to realNameInfoEntity.actionType)
            )
        } else {
            // The account is saved, success delivered and the finish event reported only after
            // this check passes. On failure the caller gets -20080 and no finish event is
            // reported.
            LoginManager.checkSwitchAccountMys(
                account,
                successProcess = {
                    PorteAccountManager.saveAccount(account)
                    callback?.onSuccess(account)
                    PorteReportUtils.reportReactivateFinishSucceed()
                },
                failedProcess = {
                    callback?.onFailed(
                        -20080,
                        "登录失败，请稍后再试"
                    )
                }
            )
        }
    }

    /**
     * Unlike afterReactivate, the account comes straight from the entity returned after the risk
     * check, with no token update. The type and nickname are passed in explicitly.
     */
    internal fun afterReactivateAndRisk(act: Activity, loginType: Int, accountType: Int, nickName: String, loginEntity: LoginEntity, callback: ILoginCallback?) {

        val account = loginEntity.toAccount()
        account.loginType = loginType
        account.accountType = accountType
        account.nickName = nickName

        val realNameInfoEntity = loginEntity.realNameInfoEntity
        if (realNameInfoEntity?.required == true) {
            PorteAccountManager.setCurrentAccount(account, false)
            if (PorteCustomUIHelper.isLoginRealNameEnable) {
                LoginManager.loginRealName(
                    act,
                    null,
                    realNameInfoEntity.actionType,
                    realNameInfoEntity.actionTicket,
                    callback,
                    LoginSwitchCurrentAccountAction(callback)
                )
            } else {
                val code = when (realNameInfoEntity.actionType) {
                    "add_realname" /*新绑定*/ -> -20023
                    "update_realname" /*更新绑定*/ -> -20024
                    else -> -20000
                }
                callback?.onFailed(code, realNameInfoEntity.actionTicket ?: "")
            }
            PorteH5logUtils.report(
                "login",
                "after_reactivate_and_risk",
                hashMapOf("msg" to "need realname", "action_type" to realNameInfoEntity.actionType)
            )
        } else {
            LoginManager.checkSwitchAccountMys(
                account,
                successProcess = {
                    PorteAccountManager.saveAccount(account)
                    callback?.onSuccess(account)
                    PorteReportUtils.reportReactivateFinishSucceed()
                },
                failedProcess = {
                    callback?.onFailed(
                        -20080,
                        "登录失败，请稍后再试"
                    )
                }
            )
        }
    }

    /**
     * The reactivate view's answer: confirm reactivates the account (the view is told whether the
     * user ended up without a login), cancel ends the login as cancelled.
     */
    private fun reactivateEventListener(reactivateInfo: ReactivateInfo, callback: ILoginCallback?, activity: Activity) =
        object : IPorteReactivateEventListener {
            override fun onConfirm(result: (logout: Boolean) -> Unit) {
                reportReactivateConfirm(reactivateInfo.loginType)
                reactivateAccount(activity, reactivateInfo, callback) { succeed -> result(!succeed) }
            }

            override fun onCancel() {
                reportReactivateCancel(reactivateInfo.loginType)
                callback?.onCancel(-20082)
            }
        }

    /**
     * The risk check of the reactivate answer passed: the login goes on with the entity it returned.
     */
    private fun reactivateRiskConfirmAction(act: Activity, reactivateInfo: ReactivateInfo, callback: ILoginCallback?): (LoginEntity) -> Unit =
        { entity ->
            afterReactivateAndRisk(act, reactivateInfo.loginType, reactivateInfo.accountType, reactivateInfo.nickName ?: "", entity, callback)
        }

    private fun reactivateRiskResultAction(callback: ILoginCallback?): (Int, String) -> Unit =
        { code, msg ->
            callback?.onFailed(code, msg)
            PorteReportUtils.reportReactivateFinishFailed()
        }

    private fun reactivateRiskCloseAction(callback: ILoginCallback?): (Int) -> Unit =
        { code -> callback?.onCancel(code) }
}
