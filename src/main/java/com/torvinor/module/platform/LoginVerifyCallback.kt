package com.torvinor.module.platform

import android.text.TextUtils
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.view.EnsureTipsDialog
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.constants.PlatformConst
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.utils.PlatformTools
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.support.ToastUtils
import org.json.JSONObject

/**
 * Turns a verified login response into the combo login result, then hands it to the UA flow, which
 * reports to loginCallback through LoginVerifyUaCallback.
 */
internal class LoginVerifyCallback(
    private val loginCallback: IAccountModule.ILoginCallback?,
    private val handler: PlatformHandler,
    private val json: JSONObject,
    private val accountModule: IChannelModule
) : ComboResponseCallback<PlatformApiServer.LoginVerifyEntity>() {

    override fun onSuccess(response: PlatformApiServer.LoginVerifyEntity?) {
        // A null entity is treated as a failure with code -999, and the progress view is hidden
        // here because no later step will hide it.
        if (response == null) {
            loginCallback?.onFailed(-999, RuntimeException("verify error,callback entity is null!"))
            ProgressViewUtils.hide(SDKConfig.getInstance().activity)
            return
        }
        // Stored on the handler first, so the non-null assertions below always read this same
        // response.
        handler.loginVerifyEntity = response
        FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS)
        SDKData.getInstance().userData = response.toUserData()

        // uid here is the openId from the verified user data, not the uid field of the incoming
        // json.
        val uaData = mutableMapOf (
            "token" to json.optString("token"),
            "uid" to SDKData.getInstance().userData?.openId,
            "country_code" to json.optString("country_code")
        )
        // The channel response keeps the uid from the incoming json, with an empty second field
        // and both flags false.
        val loginResponse = IAccountModule.ChannelLoginResponseEntity(json.optString("uid"), "", false, false)
        val comboResponse = IAccountModule.ComboLoginResponseEntity(
            loginResponse,
            handler.loginVerifyEntity!!.openId,
            handler.loginVerifyEntity!!.comboToken,
            SDKInfo.deviceId(),
            SDKInfo.channelId, SDKInfo.envInfo.appId,
            handler.loginVerifyEntity!!.accountType,
            if (TextUtils.isEmpty(handler.loginVerifyEntity!!.data)) {
                JSONObject()
            } else {
                JSONObject(handler.loginVerifyEntity!!.data)
            }
        )
        // If uaInternal() returns null, no callback is ever made, so loginCallback gets neither
        // success nor failure.
        ComboInternal.uaInternal()?.showWithToken(
            GsonUtils.toString(uaData),
            LoginVerifyUaCallback(loginCallback, comboResponse, accountModule)
        )
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        val tips = t.message
        FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_FAILED)
        // The channel is logged out unless its logout type opens a dialog.
        if (accountModule.logoutType() != IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG) {
            accountModule.logout(null)
        }
        // Code -108 shows a non-cancellable dialog with the message; every other code only shows a
        // toast.
        if (errCode == PlatformConst.HttpCode.LOGIN_AI) {
            val dialog = EnsureTipsDialog(
                SDKConfig.getInstance().activity,
                tips,
                PlatformTools.getString("tips_ok")
            )
            dialog.setEnsureListener {
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.show()
        } else {
            ToastUtils.show(tips)
        }
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
        // Falls back to a fixed message when the throwable has no message.
        loginCallback?.onFailed(errCode, RuntimeException(tips ?: "verify error!"))
    }
}
