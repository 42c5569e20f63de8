package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import retrofit2.Response

/**
 * Run as the reLogin step of account unlocking for SMS login; always ends in failure with -20083.
 */
internal class LoginByMobileCaptchaAccountLockFailedHandler(
    private val callback: ILoginCallback?,
    private val response: Response<CommonResponse<LoginEntity>>
) : Function0<Unit> {
    override fun invoke() {
        // The message is empty when the original response had no body.
        callback?.onFailed(-20083, response.body()?.message ?: "")
    }
}
