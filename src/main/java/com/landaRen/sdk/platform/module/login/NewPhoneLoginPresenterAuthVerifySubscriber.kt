package com.landaRen.sdk.platform.module.login

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Subscriber for the login request made after auth verification; on success it hands the entity,
 * user name and ticket to AuthLoginService, on failure it records a tracked failure.
 */
class NewPhoneLoginPresenterAuthVerifySubscriber(
    private val userName: String, private val ticket: String, private val presenter: NewPhoneLoginPresenter
) : com.torvinor.module.platform.http.ProgressSubscriber<com.landaRen.sdk.platform.entity.PhoneLoginEntity>() {
  companion object {
    // 热修复运行时通过该字段重定向方法调用
    @JvmField
    var m__m: RuntimeDirector? = null
  }

  override fun getNoticeText(): String {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    // Slot 1 belongs to this method; a patched implementation must return a String or the cast
    // fails.
    return if (runtimeDirector?.isRedirect(1) == true) {
      runtimeDirector.invocationDispatch(1, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`) as String
    } else {
      val string: String = com.landaRen.sdk.platform.common.utils.MDKTools.getString(
          "login_request"
      )
      string
    }
  }


  override fun call(entity: com.landaRen.sdk.platform.entity.PhoneLoginEntity?) {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(0) == true) {
      runtimeDirector.invocationDispatch(0, this, entity)
      return
    } else {
      com.landaRen.sdk.platform.module.login.auth.AuthLoginService.afterLogin(entity, userName, ticket, presenter.currentInterfaceId)
    }
  }

  override fun onError(e: Throwable) {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(2) == true) {
      runtimeDirector.invocationDispatch(2, this, e)
    } else {
      // Default error handling runs first, then the failure is tracked against the ticket as a
      // token request failure from the captcha view.
      super.onError(e)
      com.landaRen.sdk.platform.module.login.auth.AuthTracker.loginFailed(
          ticket,
          com.landaRen.sdk.platform.module.login.auth.AuthTracker.SOURCE_VIEW_CAPTCHA,
          com.landaRen.sdk.platform.module.login.auth.AuthTracker.FAIL_REASON_TOKEN_REQUEST
      )
    }
  }
}
