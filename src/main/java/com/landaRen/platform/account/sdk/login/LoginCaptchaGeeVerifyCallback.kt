package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.jiyan.JiyanUtils

/**
 * The captcha sending a login SMS asked for: a pass asks for the SMS again with the new aigis.
 */
internal class LoginCaptchaGeeVerifyCallback(
    private val activity: Activity,
    private val areaCode: String,
    private val mobile: String,
    private val callback: ISendCaptchaCallback?
) : JiyanUtils.GeeVerifyCallback {

    override fun onSuccess(aigis: String) {
        LoginManager.sendLoginCaptcha(activity, aigis, areaCode, mobile, callback)
    }

    override fun onFailed(code: Int, msg: String) {
        callback?.onFailed(code, msg)
    }

    override fun onCancel() {
        callback?.onCancel()
    }
}
