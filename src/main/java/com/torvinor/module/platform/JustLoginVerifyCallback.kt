package com.torvinor.module.platform

import com.torvinor.module.platform.data.SDKData
import com.landaren.combo.common.ComboResponseCallback

/**
 * Stores the verified user and reports the login result, with paramsGetListener adding extra
 * fields.
 */
internal class JustLoginVerifyCallback(
    private val handler: PlatformHandler,
    private val paramsGetListener: PlatformHandler.ParamsGetListener?
) : ComboResponseCallback<PlatformApiServer.LoginVerifyEntity>() {

    override fun onSuccess(response: PlatformApiServer.LoginVerifyEntity?) {
        //获取用户信息
        if (response == null) {
            CallbackManager.instance
                .callLoginWithAccountResult(-101, "verify error,callback entity is null!")
            return
        }
        // userData is set before cloudLoginCallback is built and then handed to the login
        // callback.
        SDKData.instance.userData = response.toUserData()
        handler.cloudLoginCallback = response.toMap(paramsGetListener?.addParams())
        CallbackManager.instance.callLoginWithAccountResult(0, "login success!!", handler.cloudLoginCallback)
    }

    /**
     * Failures report -101 with the server code and message.
     */
    override fun onFailure(errCode: Int, t: Throwable) {
        CallbackManager.instance
            .callLoginWithAccountResult(-101, "verify error,code:$errCode,msg:${t.message}")
    }

}
