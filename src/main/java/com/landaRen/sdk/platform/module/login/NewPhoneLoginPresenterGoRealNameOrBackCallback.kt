package com.landaRen.sdk.platform.module.login

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Both outcomes do nothing unless the hotfix runtime redirects them, so this callback only gives
 * patches a hook.
 */
class NewPhoneLoginPresenterGoRealNameOrBackCallback : com.landaRen.sdk.platform.callback.RealNameCallback {
  companion object {
    // 热修复运行时通过该字段重定向方法调用
    @JvmField
    var m__m: RuntimeDirector? = null
  }

  /**
   * Slot 1 is onFailed and slot 0 is onSuccess; keep these indices stable for patches.
   */
  override fun onFailed() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(1) == true) {
      runtimeDirector.invocationDispatch(1, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
      return
    } else {
      return
    }
  }


  override fun onSuccess() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(0) == true) {
      runtimeDirector.invocationDispatch(0, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
      return
    } else {
      return
    }
  }
}
