package com.landaRen.sdk.platform.module.shiren.modify

import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Built fresh per captcha click; onFailed leaves the timer unstarted so the user can retry.
 */
class CaptchaSuccessCallback(private val layout: ModifyVerifyLayout, private val props: ModifyVerifyLayout.Props): ModifyVerifyLayout.ExpiredVerifyCallback() {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
        } else {
            // Shows the hint before the countdown starts, so the user sees confirmation as the
            // timer begins.
            ToastUtils.show(props.captchaSuccessHint)
            layout.startTime()
        }
    }

    override fun onFailed() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
        }
    }
}
