package com.landaRen.sdk.platform.module.login

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Asks LoginManager to show the login UI again for the presenter's current interface.
 */
class NewPhoneLoginPresenterPassportReShowAction(
    private val presenter: NewPhoneLoginPresenter
) : kotlin.jvm.internal.Lambda<kotlin.Unit>(0),
    Function0<kotlin.Unit> {
  companion object {
    // 热修复运行时通过该字段重定向方法调用
    @JvmField
    var m__m: RuntimeDirector? = null
  }

  /**
   * Slot 0 is the only redirectable method here.
   */
  override fun invoke() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(0) == true) {
      runtimeDirector.invocationDispatch(0, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {
      LoginManager.getInstance().reShowLoginUI(presenter.currentInterfaceId)
    }
  }

}
