package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import retrofit2.Response

/**
 * Reports a flash login failure with fixed code -20083; the captured response only supplies the
 * message, empty if absent.
 */
internal class LoginByFlashFailedHandler constructor(
    private val callback: ILoginCallback?,
    private val response: Response<CommonResponse<LoginEntity>>
) : Function0<Unit> {

    override fun invoke() {
        callback?.onFailed(
            -20083,
            response.body()?.message ?: ""
        )
    }

}
