package com.landaRen.sdk.platform.module.login

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Result of the safe phone binding step; success resumes the flow with the saved entity and
 * account.
 */
class NewPhoneLoginPresenterTapTapVerifyCallback(
    private val presenter: NewPhoneLoginPresenter,
    private val parentEntity: com.landaRen.sdk.platform.entity.PhoneLoginEntity,
    private val account: com.landaRen.sdk.platform.entity.Account
) : com.landaRen.sdk.platform.callback.BindSafePhoneCallback {
  companion object {
    // 热修复运行时通过该字段重定向方法调用
    @JvmField
    var m__m: RuntimeDirector? = null
  }

  /**
   * Going back drops the current account so a half finished login isn't kept.
   */
  override fun onBack() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(1) == true) {
      runtimeDirector.invocationDispatch(1, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {
      com.landaRen.sdk.platform.config.MDKConfig.getInstance().clearCurrentAccount()
      // Shows the interface again only if it is not already on the stack, avoiding a duplicate.
      if (!com.landaren.combo.plugin.ui.UIStack.contains(presenter.currentInterfaceId)) {
        com.landaren.combo.plugin.ui.ReplaceableUIManager.showUserInterface(
            presenter.currentInterfaceId
        )
      }
    }
  }

  override fun onClose() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(2) == true) {
      runtimeDirector.invocationDispatch(2, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {
      com.landaren.combo.plugin.ui.ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
    }
  }

  override fun onSuccess() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(0) == true) {
      runtimeDirector.invocationDispatch(0, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {
      // The true flag is passed only from this success path.
      presenter.goRealNameOrBack(parentEntity, account, true)
    }
  }

}
