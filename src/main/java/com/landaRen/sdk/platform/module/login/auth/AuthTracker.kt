package com.landaRen.sdk.platform.module.login.auth

import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent

/**
 * Login trace events. The source constants match the views chosen in afterLogin; the fail reasons
 * are passed to loginFailed.
 */
object AuthTracker {
    val SOURCE_VIEW_ACCOUNT = "account"
    val SOURCE_VIEW_CAPTCHA = "code"
    val SOURCE_VIEW_AUTH = "auth"

    val FAIL_REASON_PULL = "pull_lab_fail"
    val FAIL_REASON_NOT_INSTALL = "no_lab"
    val FAIL_REASON_TOKEN_REQUEST = "token_fail"
    val FAIL_REASON_CANCEL = "cancel"

    // traceLogin(tag, action, content): tag 10 is the login tag, the second value the tracked action
    fun clickAuth(sourceType: String) {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_MYS_AUTH,
            LoginEvent.STAGE_LOGIN,
            hashMapOf(
                "source" to sourceType
            )
        )
    }

    /**
     * A null ticket is sent as an empty string, so the map never holds null; the succeed and
     * failed events do the same.
     */
    fun tokenRequest(ticket: String?, sourceType: String) {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_MYS_AUTH,
            LoginEvent.STAGE_LOGIN_AUTH,
            hashMapOf(
                "ticket" to (ticket ?: ""),
                "source" to sourceType
            )
        )
    }

    /**
     * Uses action 6. Click uses 5, token request 8 and failure 7, all under tag 10.
     */
    fun loginSucceed(ticket: String?, sourceType: String) {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_MYS_AUTH,
            LoginEvent.STAGE_LOGIN_SUCCESS,
            hashMapOf(
                "ticket" to (ticket ?: ""),
                "source" to sourceType
            )
        )
    }

    fun loginFailed(ticket: String?, sourceType: String, reason: String) {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_MYS_AUTH,
            LoginEvent.STAGE_LOGIN_FAILED,
            hashMapOf(
                "ticket" to (ticket ?: ""),
                "source" to sourceType,
                "fail_reason" to reason
            )
        )
    }
}
