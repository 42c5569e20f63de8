package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.entity.SendCaptchaEntity
import com.landaren.platform.account.sdk.jiyan.JiyanUtils
import com.landaren.platform.account.sdk.network.CommonResponse
import retrofit2.Response

internal class LoginCaptchaResponseHandler(
    private val activity: Activity,
    private val mobile: String,
    private val callback: ISendCaptchaCallback?,
    private val areaCode: String
) : (Response<CommonResponse<SendCaptchaEntity>>) -> Unit {
    override fun invoke(it: Response<CommonResponse<SendCaptchaEntity>>) {
        // The server asks for a GeeTest challenge before the captcha can be sent
        if (it.body()?.isNeedAigis() == true) {
            // The challenge parameters come from the response header, not the body; they may be
            // null if the header is absent.
            val aigisParams = it.headers()["x-rpc-aigis"]
            JiyanUtils.loginGeeTest(
                activity,
                aigisParams,
                LoginCaptchaGeeVerifyCallback(
                    activity,
                    areaCode,
                    mobile,
                    callback
                )
            )
        } else if (it.body()?.isSuccess == true) {
            val result = it.body()?.data
            // Records the action type per phone number before reporting success, so later steps
            // for this mobile can read it.
            LoginManager.phoneActionTypeMap[mobile] = result?.actionType
            // Missing data counts as a new user with a 60-second resend wait.
            callback?.onSuccess(
                isNewUser = result?.isNew ?: true,
                resendTime = result?.count ?: 60
            )
        } else {
            // Prefers the server's return code and message, falling back to the HTTP status and a
            // generic network message.
            callback?.onFailed(
                it.body()?.retCode
                    ?: it.code(),
                it.body()?.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
