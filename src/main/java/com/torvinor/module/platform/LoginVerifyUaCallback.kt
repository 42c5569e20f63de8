package com.torvinor.module.platform

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.view.ProgressViewUtils
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IUAModule

/**
 * Turns the user-agreement outcome into the login result and hides the progress view in every
 * branch except onShown's.
 */
internal class LoginVerifyUaCallback(
    private val loginCallback: IAccountModule.ILoginCallback?,
    private val comboLoginResponseEntity: IAccountModule.ComboLoginResponseEntity?,
    private val accountModule: IChannelModule
) : IUAModule.IUACallback {

    /**
     * The progress view is hidden as soon as the agreement UI appears.
     */
    override fun onShown() {
        ProgressViewUtils.hide(SDKConfig.instance.activity)
    }

    /**
     * Skipping counts as accepting, so the stored login response is delivered.
     */
    override fun onSkip(reason: String) {
        loginCallback?.apply {
            onSuccess("", comboLoginResponseEntity)
        }
        ProgressViewUtils.hide(SDKConfig.instance.activity)
    }

    override fun onAccept() {
        loginCallback?.apply {
            onSuccess("", comboLoginResponseEntity)
        }
        ProgressViewUtils.hide(SDKConfig.instance.activity)
    }

    /**
     * Refusing cancels the login, and on channel 1 it also logs the account out.
     */
    override fun onRefuse() {
        loginCallback?.apply {
            onCancel()
        }
        ProgressViewUtils.hide(SDKConfig.instance.activity)
        if (SDKInfo.channelId == 1) {
            accountModule.logout(null)
        }
    }

}
