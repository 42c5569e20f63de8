package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Handles the phone login or register response: stores the account, then routes to reactivation,
 * real name binding, name change, real person check, or finishes the login.
 */
class NewPhoneLoginPresenterMdkPhoneLoginSubscriber(
    private val callback: NewPhoneLoginPresenter.IPhoneLoginCallback?,
    private val presenter: NewPhoneLoginPresenter,
    private val phoneNum: String,
    private val isRegister: Boolean
) : com.torvinor.module.platform.http.ProgressSubscriber<com.landaRen.sdk.platform.entity.PhoneLoginEntity>() {
  companion object {
    // 热修复运行时通过该字段重定向方法调用
    @JvmField
    var m__m: RuntimeDirector? = null
  }

  override fun getNoticeText(): String {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    return if (runtimeDirector?.isRedirect(1) == true) {
      runtimeDirector.invocationDispatch(1, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`) as String
    } else {
      val string: String = com.landaRen.sdk.platform.common.utils.MDKTools.getString(
          "login_request"
      )
      string
    }
  }


  /**
   * A null entity without a redirect is ignored, so neither callback fires.
   */
  override fun call(entity: com.landaRen.sdk.platform.entity.PhoneLoginEntity?) {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(0) == true) {
      runtimeDirector.invocationDispatch(0, this, entity)
      return
    } else if (entity != null) {
      // mdk 手机号登录、注册，登录成功、设置接口回调登录结果。
      MDKConfig.getInstance().setAccountInfo(entity.account?.uid, 1)
      callback?.onSuccess()

      // Relies on entity.account being non-null here, even though the line above reads it with a
      // safe call.
      val account: Account = entity.account.toAccount()

      // Only the "Regist" action type marks the account as new.
      if ("Regist" == presenter.actionType) {
        account.setNewAccount()
      }
      account.loginAccount = phoneNum
      account.type = 1

      // Reactivation exits before saveOrUpdate, so the account is held only in loggingAccount and
      // not yet current.
      if (entity.isReactiveRequired) {
        //如果需要重新激活，需要将account缓存，
        // 设置完毕后跳转到激活页面，本次流程结束
        MDKConfig.getInstance().loggingAccount = account
        ReactivateManager.navigate(presenter.currentInterfaceId)
        ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
        return // return 后续流程就不需要走了
      }

      // The saved result becomes the current account before any later branch opens its own
      // interface.
      MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(account))

      // Branches are checked in order; the first match wins and every branch returns.
      when {
        entity.needBindRealName() -> {
          //如果需要实名认证，打开实名界面并关闭登录界面。
          val idx = if (isRegister) 2 else 1
          com.landaRen.sdk.platform.module.realname.RealNameManager.getInstance()
              .open(NewPhoneLoginPresenterMdkPhoneLoginRealNameCallback(isRegister), idx)
          ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
          return
        }

        entity.needModifyRealName() -> {
          //如果需要修改姓名，跳转到对应流程，本次流程结束。
          com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager.open(entity)
          ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
          return
        }

        // Unlike the other branches, this one leaves the login interface open.
        entity.needRealPerson() -> {
          com.landaRen.sdk.platform.module.shiren.RealPersonManager.open(
              entity,
              presenter.currentInterfaceId
          )
          return // return 后续流程就不需要走了
        }
        else -> {
          LoginManager.getInstance().loginResult(entity.account.uid,entity.account.token,false)
          ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
          return
        }
      }

    }
  }


  override fun onError(e: Throwable) {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(2) == true) {
      runtimeDirector.invocationDispatch(2, this, e)
    } else {
      super.onError(e)
      // Runs after the default error handling so the caller hears about failure last.
      callback?.onFailed()
    }
  }
}
