package com.landaren.combo.account

import com.torvinor.module.platform.data.SDKData
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

abstract class BaseChannelAccountModule : BaseAccountModule(), ICNChannelModule {

    /**
     * m__m is a static hook: when non-null and isRedirect(n) is true for a method's index, that
     * method's body is replaced by invocationDispatch(n, ...) and the local logic never runs.
     */
    companion object {

        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun getLoginData(): IAccountModule.LoginData? {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY
            ) as IAccountModule.LoginData?
        }
        // With no cached user there is nothing to log in with, so the method returns null rather
        // than an empty LoginData.
        SDKData.getInstance().userData ?: return null
        return SDKData.getInstance().userData?.let {
            IAccountModule.LoginData(
                it.comboId,
                it.openId,
                it.token,
                it.heartBeat ?: false,
                it.guest,
                it.isNewAccount,
                it.accountType,
                it.channelToken,
                it.data
            )
        }
    }

    override fun logoutWithoutConfirm(callback: IAccountModule.ILogoutCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, callback)
            return
        }
        // With no redirect, this goes to the regular logout path with no confirmation step.
        logout(callback)
    }

    override fun checkAntiAddiction(callback: ICNChannelModule.IAntiAddictionCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, callback)
            return
        }
        // With no redirect, the check always passes at once with an empty JSON object.
        callback.onSuccess(JSONObject())
    }

    override fun antiAddictionIntervalTime(): Long {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return runtimeDirector.invocationDispatch(
                3,
                this,
                *ArrayHelper.EMPTY
            ) as Long
        }
        // -1 is returned when no interval is set by a subclass or redirect.
        return -1L
    }

    override fun getQrCodeRawData(): HashMap<String, Any> {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return runtimeDirector.invocationDispatch(
                4,
                this,
                *ArrayHelper.EMPTY
            ) as HashMap<String, Any>
        }
        return hashMapOf()
    }

    override fun getPassportAppId(): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String
        }
        // With no redirect, the result is an empty string.
        return ""
    }

    override fun openPersonalInfo() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY)
            return
        }
        ChannelPersonlInfoUtils.open()
    }

    /**
     * With no redirect, this hook and gameReconnection do nothing.
     */
    override fun onGameReconnection() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
    }

    override fun gameReconnection() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }
    }

    override fun checkAndInitCloudSubChannel(successAction: () -> Unit, failedAction: () -> Unit) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, successAction, failedAction)
            return
        }
        // With no redirect, the cloud sub-channel check always succeeds; failedAction is never
        // called.
        successAction()
    }
}
