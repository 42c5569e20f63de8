package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.module.realname.modify.SafetyVerifyLayout.ExpiredVerifyCallback
import com.landaren.combo.support.ToastUtils

/**
 * ExpiredVerifyCallback is an inner class of SafetyVerifyLayout, so the callback
 * is created in the scope of the given layout.
 */
internal fun CaptchaSuccessCallback(
    layout: SafetyVerifyLayout,
    props: SafetyVerifyLayout.Props
): ExpiredVerifyCallback =
    with(layout) {
        // Used after a captcha has been sent: it shows the success hint and then starts the
        // layout's timer.
        object : ExpiredVerifyCallback() {

            override fun onSuccess() {
                ToastUtils.show(props.captchaSuccessHint)
                layout.startTime()
            }

            override fun onFailed() {
                // Nothing to do on failure
            }
        }
    }
