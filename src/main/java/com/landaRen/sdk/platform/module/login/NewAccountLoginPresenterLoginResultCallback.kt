package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Safe-phone binding callback that keeps the login entity and account so that real-name handling
 * can resume after binding.
 */
class NewAccountLoginPresenterLoginResultCallback(
    private val presenter: NewAccountLoginPresenter,
    private val parentEntity: PhoneLoginEntity,
    private val currentAccount: Account
) : BindSafePhoneCallback {


    override fun onSuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // The final false is passed the same way the subscriber passes it when no binding is
        // needed, so both paths reach the same real-name step.
        presenter.goRealNameOrBack(parentEntity, currentAccount, false)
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
        // Closing the binding flow also closes the login interface; the cleared-account step from
        // onBack is not done here.
        ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
