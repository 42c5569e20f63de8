package com.landaRen.sdk.platform.module.login

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Keeps isRegister, but neither result does anything unless redirected through the hotfix runtime.
 */
class NewPhoneLoginPresenterMdkPhoneLoginRealNameCallback(
    private val isRegister: Boolean
) : com.landaRen.sdk.platform.callback.RealNameCallback {
  companion object {
    // 热修复运行时通过该字段重定向方法调用
    @JvmField
    var m__m: RuntimeDirector? = null
  }

  /**
   * Empty branch; only a redirected slot 1 gives failure any behaviour.
   */
  override fun onFailed() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(1) == true) {
      runtimeDirector.invocationDispatch(1, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {

    }
  }


  override fun onSuccess() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(0) == true) {
      runtimeDirector.invocationDispatch(0, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {

    }
  }
}
