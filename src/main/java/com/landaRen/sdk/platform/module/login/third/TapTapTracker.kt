package com.landaRen.sdk.platform.module.login.third

import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent

object TapTapTracker {

    /**
     * taptap SDK 拉取界面，traceReveal
     */
    fun traceReveal() {
        // The first argument, 4, is shared by every event here; the second distinguishes reveal
        // (1), success (6) and failure (7).
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_TAPTAP, LoginEvent.STAGE_REVEAL)
    }

    /**
     * 登录成功回传
     */
    fun traceLoginSucceed() {
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_TAPTAP, LoginEvent.STAGE_LOGIN_SUCCESS)
    }

    /**
     * 登录失败回传，traceLoginFailed
     * @param failReason 失败原因
     */
    fun traceLoginFailed(failReason: FailReason) {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_TAPTAP,
            LoginEvent.STAGE_LOGIN_FAILED,
            hashMapOf("fail_reason" to failReason.getReason())
        )
    }

    enum class FailReason(private val reason: String) {
        REASON_SDK_FAIL("sdk_fail"),
        /**
         * Only this value carries its own comment; the others are named by their string.
         */
        REASON_SKIP_BIND("skip_bind"), // 用户拉起SDK后跳过taptap绑定流程
        REASON_THIRD_FAIL("third_fail");

        fun getReason(): String {
            return reason
        }
    }
}
