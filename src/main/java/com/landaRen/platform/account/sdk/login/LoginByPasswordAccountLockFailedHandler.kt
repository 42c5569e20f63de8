package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import retrofit2.Response

/**
 * Run as the reLogin step of account unlocking for password login; always fails with -20083.
 */
internal class LoginByPasswordAccountLockFailedHandler(
    private val callback: ILoginCallback?,
    private val response: Response<CommonResponse<LoginEntity>>
) : Function0<Unit> {
    override fun invoke() {
        // An empty message is used when the response body is absent.
        callback?.onFailed(-20083, response.body()?.message ?: "")
    }
}
