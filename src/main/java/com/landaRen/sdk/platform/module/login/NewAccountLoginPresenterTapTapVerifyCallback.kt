package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Safe-phone binding callback for the TapTap flow; unlike the account flow it carries no login
 * entity, so success only reopens the UI.
 */
class NewAccountLoginPresenterTapTapVerifyCallback(private val presenter: NewAccountLoginPresenter) :
    BindSafePhoneCallback {


    override fun onSuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // Success shows the login interface with no UIStack check, unlike onBack.
        ReplaceableUIManager.showUserInterface(presenter.currentInterfaceId)
    }

    override fun onBack() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        //清除当前账号
        MDKConfig.getInstance().clearCurrentAccount()
        //返回登录页面
        if (!UIStack.contains(presenter.currentInterfaceId)) {
                ReplaceableUIManager.showUserInterface(presenter.currentInterfaceId)
        }
    }

    override fun onClose() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        // Close does not clear the current account; only onBack does.
        ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
