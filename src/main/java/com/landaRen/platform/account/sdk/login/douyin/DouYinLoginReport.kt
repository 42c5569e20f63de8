package com.landaren.platform.account.sdk.login.douyin

import com.landaren.platform.account.sdk.constant.PorteActionType
import com.landaren.platform.account.sdk.report.PorteReportUtils

internal object DouYinLoginReport {

    /**
     * Stage values are sent as-is in the report, so renumbering them changes what was already
     * recorded; 1–3 cover the phone-number fetch and 4–6 the login.
     */
    private const val STAGE_GET_PHONE_START = 1
    private const val STAGE_GET_PHONE_SUCCESS = 2
    private const val STAGE_GET_PHONE_FAILED = 3
    private const val STAGE_PHONE_LOGIN_START = 4
    private const val STAGE_PHONE_LOGIN_SUCCESS = 5
    private const val STAGE_PHONE_LOGIN_FAILED = 6

    /**
     * 汇报 本机号码校验 获取手机号码：开始
     */
    fun reportGetPhoneStart() {
        reportDouYinLogin(STAGE_GET_PHONE_START)
    }

    /**
     * 汇报 本机号码校验 获取手机号码：成功
     */
    fun reportGetPhoneSuccess() {
        reportDouYinLogin(STAGE_GET_PHONE_SUCCESS)
    }

    /**
     * 汇报 本机号码校验 获取手机号码：失败
     */
    fun reportGetPhoneFailed() {
        reportDouYinLogin(STAGE_GET_PHONE_FAILED)
    }

    /**
     * 汇报 本机号码校验 登录：开始
     */
    fun reportPhoneLoginStart() {
        reportDouYinLogin(STAGE_PHONE_LOGIN_START)
    }

    /**
     * 汇报 本机号码校验 登录：成功
     */
    fun reportPhoneLoginSuccess() {
        reportDouYinLogin(STAGE_PHONE_LOGIN_SUCCESS)
    }

    /**
     * 汇报 本机号码校验 登录：失败
     */
    fun reportPhoneLoginFailed() {
        reportDouYinLogin(STAGE_PHONE_LOGIN_FAILED)
    }

    /**
     * Every stage goes out under the same action id and the fixed name "douyinMobileLogin"; result
     * defaults to null because none of the public reporters pass one.
     */
    private fun reportDouYinLogin(stage: Int, result: Int? = null) {
        PorteReportUtils.reportMessage(
            PorteActionType.DOUYIN_PHONE_LOGIN.actionId,
            "douyinMobileLogin",
            null,
            stage,
            result
        )
    }
}
