/*
 * Handles the login verify response. On success it builds user data from the entity, overlays
 * flags from the extension JSON, stores it in SDKData and then notifies the caller. On failure it
 * reports to both the caller and LoginFlowTracker.
 */
package com.landaren.combo.account

import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import com.landaren.combo.common.ComboResponseCallback
import org.json.JSONObject

/**
 * 登录校验返回
 */
class LoginVerifyCallback(
    private val callback: ComboLoginManager.IComboLoginVerifyCallback,
    private val extensionParams: JSONObject
) : ComboResponseCallback<PlatformApiServer.LoginVerifyEntity>() {
    override fun onSuccess(response: PlatformApiServer.LoginVerifyEntity?) {
        // A null entity counts as failure with code -999, and SDKData is left unchanged.
        if (response == null) {
            callback.onFailed(-999, "verify error, callback entity is null!")
            return
        }

        val data = response.toUserData().apply {
            extensionParams.run {
                // opt yields null for absent keys, so only keys present in extensionParams
                // override the values from toUserData. Each value must be a Boolean or String to
                // pass its cast.
                opt("guest")?.let {
                    guest = it as Boolean
                }
                opt("token")?.let {
                    channelToken = it as String
                }
                opt("is_new_register")?.let {
                    isNewAccount = it as Boolean
                }
            }
        }
        // User data is stored before onSuccess, so the callback already sees the updated SDKData.
        SDKData.getInstance().userData = data
        callback.onSuccess(response)
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        // A throwable without a message is passed on as an empty string.
        callback.onFailed(errCode, t.message ?: "")
        LoginFlowTracker.comboLoginErrorReport(errCode, t)
    }
}
