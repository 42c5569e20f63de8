package com.landaren.platform.account.sdk.report

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.constant.ActionType
import com.landaren.platform.account.sdk.constant.FindPwdStage
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.LogoutStage
import com.landaren.platform.account.sdk.constant.OneKeyLoginErrCode
import com.landaren.platform.account.sdk.constant.PorteActionType
import com.landaren.platform.account.sdk.constant.PreGetPhoneStage
import com.landaren.platform.account.sdk.login.douyin.DouYinLoginReport
import com.landaren.platform.account.sdk.login.tap.web.TapLoginReport
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.JsonHelper

/**
 * Collects the SDK's action events, sends them through ReportHandler, and passes some of them on
 * to host callbacks registered with registTracking and registerMysTracing.
 */
object PorteReportUtils {

    /**
     * Defaults to a no-op rather than null, so trackInvoke?. calls always run until a host
     * replaces it.
     */
    private var trackInvoke: ((Int?, Int?, HashMap<String, Any?>?) -> Unit)? = { _, _, _ -> }
    /**
     * Stays null until registerMysTracing is called, so every getMysTrackInvoke()?. call is
     * skipped before then.
     */
    private var mysTrackInvoke: ((Int?, Int?, Int?, Int?, Int?, String?, HashMap<String, Any?>?) -> Unit)? =
        null

    const val RESULT_SUCCEED = 1
    const val RESULT_FAILED = 2

    private const val STAGE_START = 1
    private const val STAGE_FINISH = 2

    fun getTrackInvoke(): ((Int?, Int?, HashMap<String, Any?>?) -> Unit)? =
        trackInvoke

    /**
     * Base info is set only after PersistenceWorker and ReportWorker are initialised. Keep that
     * order if steps are added here.
     */
    fun init() {
        PersistenceWorker.init()
        ReportWorker.init()
        setBaseInfo()
    }

    fun registTracking(trackInvoke: (Int?, Int?, HashMap<String, Any?>?) -> Unit) {
        this.trackInvoke = trackInvoke
    }

    fun registerMysTracing(mysTrackInvoke: (Int?, Int?, Int?, Int?, Int?, String?, HashMap<String, Any?>?) -> Unit) {
        this.mysTrackInvoke = mysTrackInvoke
    }

    fun getMysTrackInvoke(): ((Int?, Int?, Int?, Int?, Int?, String?, HashMap<String, Any?>?) -> Unit)? =
        mysTrackInvoke

    /**
     * 按当前登录方式上报登录结束，如果是一键登录失败，需要传一键登录错误的errMsg
     */
    fun reportLoginFinish(isSucceed: Boolean, msg: String? = "") {
        // Events are routed by the login type currently stored in PorteInfo. A type not matched
        // below reports nothing, on success or failure.
        val type = PorteInfo.obtainLoginType()
        if (isSucceed) {
            if (type == LoginType.SMS_LOGIN.type || type == LoginType.PWD_LOGIN.type) {
                reportLoginFinishSucceed(type)
            } else if (type == LoginType.ONEKEY_LOGIN.type) {
                reportOnekeyLoginFinishSucceed()
            } else if (type == LoginType.TAP_LOGIN.type) {
                TapLoginReport.reportTapLoginSucceed()
            } else if (type == LoginType.MYS_AUTH.type) {
                reportAuthLoginResult(RESULT_SUCCEED)
            } else if (type == LoginType.DOUYIN_LOGIN.type) {
                DouYinLoginReport.reportPhoneLoginSuccess()
            }
        } else {
            if (type == LoginType.SMS_LOGIN.type || type == LoginType.PWD_LOGIN.type) {
                reportLoginFinishFailed(type)
            } else if (type == LoginType.ONEKEY_LOGIN.type) {
                // msg is used only here. Other login types ignore it on failure.
                reportOneKeyLoginError(OneKeyLoginErrCode.PASSPORT.code, msg)
            } else if (type == LoginType.TAP_LOGIN.type) {
                TapLoginReport.reportTapLoginFailed()
            } else if (type == LoginType.MYS_AUTH.type) {
                reportAuthLoginResult(RESULT_FAILED)
            } else if (type == LoginType.DOUYIN_LOGIN.type) {
                DouYinLoginReport.reportPhoneLoginFailed()
            }
        }
    }

    /**
     * 登录开始
     */
    fun reportLoginStart(type: Int) {
        reportLogin(type, STAGE_START)
    }

    /**
     * 登录完成，成功
     */
    fun reportLoginFinishSucceed(type: Int) {
        reportLogin(type, STAGE_FINISH, RESULT_SUCCEED)
    }

    /**
     * 登录完成，失败
     */
    fun reportLoginFinishFailed(type: Int) {
        reportLogin(type, STAGE_FINISH, RESULT_FAILED)
    }

    private fun reportLogin(type: Int, stage: Int, result: Int? = null) {
        reportMessage(
            PorteActionType.LOGIN.actionId,
            "login",
            type,
            stage,
            result
        )
    }

    /*
     * 一键登录开始
     */
    fun reportOnekeyLoginStart() {
        reportOnekeyLogin(STAGE_START)
    }

    /*
    * 一键登录结束，成功
    */
    fun reportOnekeyLoginFinishSucceed() {
        reportOnekeyLogin(STAGE_FINISH, RESULT_SUCCEED)
    }

    /**
     * 一键登录失败
     */
    fun reportOneKeyLoginError(code: Int, message: String?) {
        // This callback is null until PorteUITracking is first accessed, because its init block
        // sets it. Before then only the SDK event below is sent.
        oneKeyLoginErrorReportInvoke?.invoke(code, message)
        reportOnekeyLogin(STAGE_FINISH, RESULT_FAILED)
    }

    private fun reportOnekeyLogin(stage: Int, result: Int? = null) {
        reportMessage(
            PorteActionType.ONEKEY_LOGIN.actionId,
            "appOnekeyLogin",
            null,
            stage,
            result
        )
    }

    /**
     * 一键登录预取号失败
     */
    fun reportPreGetPhoneFailed(msg: String) {
        reportMessage(
            PorteActionType.MYS_ONEKEY_LOGIN_GET_PHONE.actionId,
            "preGetnumber",
            null,
            PreGetPhoneStage.FAILED.stage,
            message = msg
        )
    }

    /**
     * 登出开始
     */

    fun reportLogoutStart() {
        reportLogout(STAGE_START)

    }

    /**
     * 登出结束，成功
     */
    fun reportLogoutFinishSucceed() {
        reportLogout(STAGE_FINISH, RESULT_SUCCEED)
    }

    /**
     * 登出结束，失败
     */
    fun reportLogoutFinishFailed() {
        reportLogout(STAGE_FINISH, RESULT_FAILED)
    }

    private fun reportLogout(stage: Int, result: Int? = null) {
        reportMessage(
            PorteActionType.LOGOUT.actionId,
            "appLogout",
            null,
            stage,
            result
        )
        // With stage FINISH and a null result, no host event is sent, because neither inner branch
        // matches.
        trackInvoke?.apply {
            when (stage) {
                STAGE_START -> {
                    invoke(ActionType.LOGOUT.actionId, LogoutStage.START.stage, null)
                }
                STAGE_FINISH -> {
                    when (result) {
                        RESULT_SUCCEED -> {
                            invoke(ActionType.LOGOUT.actionId, LogoutStage.SUCCESS.stage, null)
                        }
                        RESULT_FAILED -> {
                            invoke(ActionType.LOGOUT.actionId, LogoutStage.FAILED.stage, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新激活开始
     */
    fun reportReactivateStart() {
        reportReactivate(STAGE_START)
    }

    /**
     * 重新激活完成，成功
     */
    fun reportReactivateFinishSucceed() {
        reportReactivate(STAGE_FINISH, RESULT_SUCCEED)
        // Reactivation counts as finishing a login, so a second event is sent for the stored login
        // type.
        reportLoginFinish(true)
    }

    /**
     * 重新激活完成，失败
     */
    fun reportReactivateFinishFailed() {
        reportReactivate(STAGE_FINISH, RESULT_FAILED)
        // Reactivation failure is also reported as a failed login for the stored login type. For
        // one-key login that sends the PASSPORT error code with an empty message.
        reportLoginFinish(false)
    }

    private fun reportReactivate(stage: Int, result: Int? = null) {
        reportMessage(
            PorteActionType.REACTIVATE.actionId,
            "appLogoff",
            null,
            stage,
            result
        )
    }

    /**
     * 找回密码开始，不传RESULT表示，无需统计成功或失败，只统计找回密码页
     */
    fun reportFindPasswordStart() {
        // No result is passed, so the body has no "result" key. Only the page open is counted.
        reportFindPassword(FindPwdStage.OPEN_VIEW.stage)
    }

    /**
     * 找回密码成功
     */
    fun reportFindPasswordSucceed() {
        reportFindPassword(FindPwdStage.FINISH.stage, RESULT_SUCCEED)
    }

    /**
     * 找回密码失败
     */
    fun reportFindPasswordFailed() {
        reportFindPassword(FindPwdStage.FINISH.stage, RESULT_FAILED)
    }

    private fun reportFindPassword(stage: Int, result: Int? = null) {
        reportMessage(
            PorteActionType.FIND_PWD.actionId,
            "appFindpwd",
            null,
            stage,
            result
        )
    }

    fun reportRiskVerify(stage: Int) {
        reportMessage(
            PorteActionType.RISK_VERIFY.actionId,
            "verify",
            stage = stage
        )
    }


    /**
     * 开始轮询扫码登录结果
     */
    fun reportFetchQRStatusStart() {
        // QR stages are literal numbers: 1 polling starts, 2 polling ends, 3 confirm starts, 4
        // confirm ends.
        reportQRLogin(1)
    }

    /**
     * 结束轮询扫码登录结果
     */
    fun reportFetchQRStatusFinish(result: Int, clientType: Int?) {
        reportQRLogin(2, result, clientType)
    }

    /**
     * 开始确认扫码登录结果
     */
    fun reportConfirmQRLoginStart(clientType: Int?) {
        reportQRLogin(3, clientType = clientType)
    }


    /**
     * 结束确认扫码登录结果
     */
    fun reportConfirmQRLoginFinish(result: Int, clientType: Int?) {
        reportQRLogin(4, result, clientType = clientType)
    }


    private fun reportQRLogin(stage: Int, result: Int? = null, clientType: Int? = null) {
        val ext = hashMapOf<String, Any?>().apply {
            // client_type is added only when known. Otherwise ext stays empty and reportMessage
            // adds nothing from it.
            clientType?.let {
                this["client_type"] = it
            }
        }
        reportMessage(
            PorteActionType.PORTE_QR_LOGIN.actionId,
            "QRCodeLogin",
            stage = stage, result = result,
            ext = ext
        )
    }

    /**
     * 调用授权登录流程
     */
    fun reportCallAuth(result: Int) {
        reportPorteAuthLogin(STAGE_START, result)
    }

    /**
     * 授权登录结果
     */
    fun reportAuthLoginResult(result: Int) {
        reportPorteAuthLogin(STAGE_FINISH, result)
    }

    private fun reportPorteAuthLogin(stage: Int, result: Int? = null) {
        reportMessage(
            PorteActionType.PORTE_AUTH_LOGIN.actionId,
            "AuthorizeLogin",
            stage = stage, result = result
        )
    }

    /**
     * 开始或结束（成功/失败）实名认证
     */
    fun reportRealName(type: Int, stage: Int, result: Int?) {
        reportMessage(
            PorteActionType.PORTE_REALNAME.actionId,
            "realName",
            type, stage, result
        )
    }


    /**
     * 真人认证成功或失败
     */
    fun reportRealPerson(stage: Int, result: Int?, ext: HashMap<String, Any?>? = hashMapOf()) {
        reportMessage(
            PorteActionType.PORTE_REAL_PERSON.actionId,
            "RealFace",
            stage = stage, result = result, ext = ext
        )
    }

    /**
     * 账号中心动作统计
     */
    fun reportAccountCenter(stage: Int, result: Int?) {
        reportMessage(
            PorteActionType.ACCOUNT_CENTER.actionId,
            "accountCenter",
            stage = stage, result = result
        )
    }

    /**
     * Builds the JSON body from the fields below and hands it, wrapped with the event id and name,
     * to ReportHandler. A null type, result or code, and a null or empty message, leave their key
     * out entirely instead of sending null.
     */
    fun reportMessage(
        eventId: Int,
        eventName: String,
        type: Int? = null,
        stage: Int,
        result: Int? = null,
        code: Int? = null,
        message: String? = null,
        ext: HashMap<String, Any?>? = hashMapOf()
    ) {
        val porteLogEntity = ReportHandler.PorteReportEntity()
        // APPID, stage and lifecycle_id are always present.
        val porteBody = mutableMapOf<String, Any?>(
            "APPID" to PorteInfo.appId,
            "stage" to stage,
            "lifecycle_id" to PorteInfo.lifecycleId
        )
        type?.apply {
            porteBody["type"] = this
        }

        result?.apply {
            porteBody["result"] = this
        }

        code?.apply {
            porteBody["code"] = this
        }

        if (!message.isNullOrEmpty()) {
            porteBody["message"] = message
        }

        // ext is merged last, so any ext key named APPID, stage, type, result, code or message
        // overwrites the value set above.
        ext?.apply {
            if (this.isNotEmpty()) {
                porteBody.putAll(this)
            }
        }

        porteLogEntity.apply {
            this.eventId = eventId
            this.eventName = eventName
            // The body is stored as a JSON string inside the entity, and the entity is then
            // serialised again, so cBody travels as an escaped string.
            this.cBody = JsonHelper.toJSONString(porteBody)
        }

        ReportHandler.reportEvent(JsonHelper.toJSONString(porteLogEntity))

        // Only the event id, stage and result are logged, not the body.
        PorteLogUtils.d("trace report action $eventId stage $stage result $result")
    }

    private fun setBaseInfo() {
        // Session-level info is sent once per init(), not with each event.
        val sessionInfoEntity = ReportHandler.InfoEntity()
        sessionInfoEntity.apply {
            applicationId = 900006
            applicationName = "loginsdk"
            clientVersion = "2.46.0"
        }
        ReportHandler.setInfo(JsonHelper.toJSONString(sessionInfoEntity))
    }

    /**
     * Receives the one-key error code and message ahead of the SDK event. It is assigned by
     * PorteUITracking.
     */
    internal var oneKeyLoginErrorReportInvoke: ((Int?, String?) -> Unit)? = null
}
