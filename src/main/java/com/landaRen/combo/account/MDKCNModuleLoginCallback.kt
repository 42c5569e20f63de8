package com.landaren.combo.account

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.view.ProgressViewUtils
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * 登录
 *
 * @property callback IAccountModule.ILoginCallback
 */
class MDKCNModuleLoginCallback(val callback: IAccountModule.ILoginCallback) : LoginCallback {

    /**
     * When set and isRedirect reports true for a method index, that method's body is handed to
     * invocationDispatch with the same arguments and the local logic is skipped.
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess(uuid: String?, channelToken: String?, isGuest: Boolean, isNew: Boolean, isCloudLogin: Boolean) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *arrayOf(uuid, channelToken, isGuest, isNew, isCloudLogin))
                return
            }
        }
        // A cloud-game login reuses the stored verify entity instead of calling startComboLogin
        // again; if that entity is null, the regular combo login below is used.
        if (isCloudLogin && ComboLoginManager.getLoginVerifyEntity() != null) {
            // 云游戏登录：直接复用已有的登录校验结果
            val channelLoginResponseEntity = IAccountModule.ChannelLoginResponseEntity(channelToken, uuid ?: "", isGuest, isNew)
            ComboLoginManager.getLoginVerifyEntity()?.apply {
                val comboLoginResponseEntity = IAccountModule.ComboLoginResponseEntity(
                    channelLoginResponseEntity,
                    this.openId,
                    this.comboToken,
                    SDKInfo.deviceId(),
                    SDKInfo.channelId,
                    SDKInfo.getEnvInfo().appId,
                    this.accountType,
                    JSONObject(this.data)
                )
                // With a UA module present, success is deferred to the UA callback
                // after showWithToken. Without one, the caller is told at once and the progress
                // view is hidden.
                ComboInternal.uaInternal()?.apply {
                    FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS)
                    this.showWithToken(
                        GsonUtils.toString(mutableMapOf(Pair("token", channelToken), Pair("uid", uuid))),
                        MDKCNModuleCloudLoginUACallback(callback, comboLoginResponseEntity)
                    )
                } ?: apply {
                    FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS)
                    callback.onSuccess("login success after cloud game login", comboLoginResponseEntity)
                    ProgressViewUtils.hide(SDKConfig.getInstance().activity)
                }

            }
        } else {
            // The passport cookie token is refreshed before the combo login starts, and only when
            // passport is open.
            if (MDKInternal.isOpenPassport()) {
                MDKInternal.passportPlatform()?.refreshCookieToken(null)
            }
            // This JSON is the request body for startComboLogin. A null uuid or token is put as
            // given here, while the callback below gets an empty uid in its place.
            val data = JSONObject().apply {
                this.put("uid", uuid)
                this.put("token", channelToken)
                this.put("guest", isGuest)
                this.put("is_new_register", isNew)
            }
            MDKCNModule.startComboLogin(
                data,
                MDKCNModule.comboLoginCallback(
                    isGuest = isGuest,
                    channelToken = channelToken,
                    uuid = uuid ?: "",
                    isNew = isNew,
                    callback = callback
                )
            )
        }
    }

    override fun onFailed(code: Int, msg: String?) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *arrayOf(code, msg))
                return
            }
        }
        // A null message is replaced with a fixed text so the RuntimeException always carries a
        // description.
        callback.onFailed(code, RuntimeException(msg ?: "miHoYo sdk login failed"))
    }

    override fun onCancel() {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                return
            }
        }
        callback.onCancel()
    }
}
