package com.landaRen.sdk.platform.module.login

import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.http.APIException
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 处理 TapTap 账号自动登录校验结果
 */
internal class TapTapAccountVerifySubscriber(
    private var newAccount: Account,
    private val presenter: NewAutoLoginPresenter
) : SimpleSubscriber<PhoneLoginEntity?>() {

    override fun call(entity: PhoneLoginEntity?) {
        if (m__m?.isRedirect(0x0) == true) {
            m__m?.invocationDispatch(0x0, this, entity)
            return
        }
        // A null result ends the call silently, leaving the loading view as it is.
        if (entity == null) return

        if (entity.isReactiveRequired) {
            MDKConfig.getInstance().loggingAccount = newAccount
            ReactivateManager.navigate()
            presenter.closeLoading(false)
        } else if (entity.isDeviceGrantRequired) {
            MDKAccountManager.setLoginStatus(false)
            ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
            DBManager.getInstance().deleteById(newAccount.id)
            LoginManager.getInstance().showLoginHomePage(null)
            presenter.closeLoading(false)
        } else {
            //创建新对象传递登陆数据，并且将有用数据绑定
            var backAccount: Account = entity.account.toTapTapAccount()
            backAccount.loginAccount = newAccount.loginAccount
            backAccount.type = 4
            // Saved and made current before the safe phone check, so the account is persisted even
            // if binding is then abandoned.
            MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(backAccount)
            // Login completion is deferred to the bind callback; loading closes now and the method
            // returns.
            if (entity.isSafeMobileRequired) {
                val callback = TapTapAccountBindCallback(presenter, entity, backAccount)
                BindManager.getInstance().bindSafePhone(
                    callback, backAccount.uid, backAccount.token, backAccount.email)
                presenter.closeLoading(false)
                return
            }
            presenter.goRealNameOrSuccess(entity, backAccount)
        }
    }

    override fun onError(e: Throwable?) {
        if (m__m?.isRedirect(0x1) == true) {
            m__m?.invocationDispatch(0x1, this, e)
            return
        }
        super.onError(e)
        // Error code -288 drops the saved account and goes back to the login home page; any other
        // error keeps it and reopens the login UI.
        if (e is APIException && e.getCode() == -288) {
            DBManager.getInstance().deleteById(newAccount.id)
            LoginManager.getInstance().showLoginHomePage(null)
            //登陆时接口报错隐藏进度条
            presenter.closeLoading(false)
        } else {
            MDKAccountManager.setLoginStatus(false)
            LoginManager.getInstance().reShowLoginUI(null)
            //登陆时接口报错隐藏进度条
            presenter.closeLoading(false)
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
