package com.landaRen.sdk.platform.module.realname.modify

import android.view.View
import com.landaRen.support.view.TimeClickListener

/**
 * 获取验证码
 */
internal class CaptchaClickListener(
    private val props: SafetyVerifyLayout.Props,
    private val layout: SafetyVerifyLayout
) : TimeClickListener() {
    /**
     * TimeClickListener filters repeated taps, so each accepted click asks for exactly one
     * captcha.
     */
    override fun onSingleClick(v: View?) {
        props.captchaClickListener(CaptchaSuccessCallback(layout, props))
    }
}
