package com.landaRen.sdk.platform.module.login.third.douyin

import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent

/**
 * Every event passes 16 as the first argument. Only the second value tells reveal, start, success
 * and failure apart.
 */
object DouYinTracker {

    //抖音一键登录入口展示
    fun traceReveal() {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_DOUYIN,
            LoginEvent.STAGE_REVEAL
        )
    }

    //抖音登录开始
    fun traceLoginStart() {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_DOUYIN,
            LoginEvent.STAGE_LOGIN
        )
    }

    //抖音登录成功
    fun traceLoginSucceed() {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_DOUYIN,
            LoginEvent.STAGE_LOGIN_SUCCESS
        )
    }

    //抖音登录失败
    fun traceLoginFailed() {
        MDKInternalTracker.traceLogin(
            LoginEvent.TYPE_DOUYIN,
            LoginEvent.STAGE_LOGIN_FAILED
        )
    }
}
