package com.landaren.combo.account

import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.module.fatigue.FatigueRemindManager
import com.landaRen.sdk.platform.MiHoYoSDKProxy
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.JsonHelper
import org.json.JSONObject

/**
 * Turns the combo login result into the account module's login callback.
 */
class MDKCNModuleComboLoginCallback(private val channelToken: String?, private val uuid: String, private val isGuest: Boolean, private val isNew: Boolean, private val callback: IAccountModule.ILoginCallback) :
    ComboLoginManager.IComboLoginCallback {
    /**
     * Order matters: fatigue reminders and the success tip are set up and the open token is stored
     * before the caller is told about success.
     */
    override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, verifyEntity)
            return
        }
        FatigueRemindManager.init(verifyEntity.fatigueRemindEntity)
        MiHoYoSDKProxy.getInstance().showLoginSuccessTips()
        MDKCNModule.addOpenTokenToUserData(channelToken)
        val channelEntity = IAccountModule.ChannelLoginResponseEntity(channelToken, uuid, isGuest, isNew)
        // If verifyEntity.data is not valid JSON, data stays an empty object and login still
        // succeeds.
        var data = JSONObject()
        try {
            data = JSONObject(verifyEntity.data)
            // If adding the cloud info throws, data keeps the parsed verify data without the
            // "thirdparty_cloud_info" key.
            if (MDKCNModule.isRunningCloud()) {
                data.put("thirdparty_cloud_info", JsonHelper.toJSONString(SDKInfo.getCloudGameDeviceInfo()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The device id, channel id and app id are read from SDKInfo at this moment, not from the
        // verify response.
        callback.onSuccess("miHoYo sdk login success.", IAccountModule.ComboLoginResponseEntity(
            channelEntity,
            verifyEntity.openId,
            verifyEntity.comboToken,
            SDKInfo.deviceId(),
            SDKInfo.channelId,
            SDKInfo.getEnvInfo().appId,
            verifyEntity.accountType,
            data
        ))
        // The success event is logged only after the caller's onSuccess returns, so an exception
        // there skips the log.
        FrameworkTracker.log(FrameworkTracker.USER_CHANNEL_LOGIN_SUCCESS)
    }

    override fun onFailed(code: Int, message: String) {
        val runtimeDirector: RuntimeDirector? = m__m
        // The redirect slot for onFailed is 2 and for onCanceled is 1, which does not follow the
        // declaration order.
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, code, message)
            return
        }
        callback.onFailed(code, RuntimeException(message))
        FrameworkTracker.log(FrameworkTracker.USER_CHANNEL_LOGIN_FAILED)
    }

    /**
     * Notification when cancel login
     */
    override fun onCanceled() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        callback.onCancel()
        // Cancel is logged as a combo login cancel, not as a channel login failure.
        FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_CANCEL)
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
