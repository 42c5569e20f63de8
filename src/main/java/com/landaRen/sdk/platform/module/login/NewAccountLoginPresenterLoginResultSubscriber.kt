package com.landaRen.sdk.platform.module.login

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent
import com.landaRen.support.http.APIException
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Subscriber for the account login request; sends the account to reactivation, device grant,
 * safe-phone binding or real-name, in that order of priority.
 */
class NewAccountLoginPresenterLoginResultSubscriber(
    private val username: String,
    private val presenter: NewAccountLoginPresenter
) : ProgressSubscriber<PhoneLoginEntity>() {



    override fun call(parentEntity: PhoneLoginEntity?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, parentEntity)
            return
        }
        // A null result ends processing without any UI change or tracking.
        parentEntity ?: return
        //设置AccountInfo

        MDKConfig.getInstance().setAccountInfo(parentEntity.account?.uid, 2)
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN_SUCCESS)
        // The entity's account is read without a null check, unlike the setAccountInfo call above,
        // which uses ?.; a null account here would throw.
        val loginEntity = parentEntity.account
        val currentAccount =
            loginEntity.toAccount().apply {
                loginAccount = username
                type = 2
            }

        // Reactivation wins over every other flag: the account is only stored as the logging
        // account, not as the current one.
        if (parentEntity.isReactiveRequired) {
            //需要激活直接跳转至激活页面
            MDKConfig.getInstance().setLoggingAccount(currentAccount)
            //直接跳转激活界面
            ReactivateManager.navigate(presenter.currentInterfaceId)
            //关闭当前UI
            ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
        } else {
            // Device grant stores the account as current but sets login status to false, so it is
            // not treated as logged in until verification finishes.
            if (parentEntity.isDeviceGrantRequired) {
                //设备需要授权的时候，引导至授权界面
                //设置当前缓存用户
                MDKConfig.getInstance().setCurrentAccount(currentAccount)
                //设置当前登录状态
                MDKAccountManager.setLoginStatus(false)
                //引导至设备授权界面
                    LoginManager.getInstance().startLoginVerify(
                        ComboApplication.getCurrentActivity(),
                        loginEntity.verifyMobile,
                        loginEntity.verifyType,
                        !TextUtils.isEmpty(loginEntity.mobile),
                        !TextUtils.isEmpty(loginEntity.safeMobile),
                        parentEntity,
                        presenter.currentInterfaceId
                    )
                //隐藏当前界面
                ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
            } else {
                if (parentEntity.isSafeMobileRequired) {
                    //如果需要验证 就显示验证界面
                    BindManager.getInstance().bindSafePhone(
                        NewAccountLoginPresenterLoginResultCallback( presenter, parentEntity, currentAccount),
                        currentAccount.uid,
                        currentAccount.token,
                        currentAccount.email
                    )
                    // The login interface is closed after binding starts; the callback reopens it
                    // on back if it is not on the stack.
                    ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
                } else {
                    //登陆之后的实名确认
                    presenter.goRealNameOrBack(parentEntity, currentAccount, false)
                }
            }
        }
    }

    /**
     * 拦截接口错误的默认提示
     */
    override fun isApiExceptionShow(): Boolean {
        // Returning false turns off the default API error display, because onError shows its own
        // register tip or toast.
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as Boolean
        }
        return false
    }

    override fun onError(e: Throwable?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, e)
            return
        }
        super.onError(e)
        // The failure is traced before any UI is shown, so it is recorded even when there is no
        // current activity.
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN_FAILED)
        // The UI work runs only if there is a current activity; otherwise no message is shown.
        ComboApplication.getCurrentActivity() ?.runOnUiThread {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                // This redirect uses slot 4 with a null receiver, separate from the redirect on
                // onError itself.
                runtimeDirector.invocationDispatch(4, null, e)
                return@runOnUiThread
            }
            //返回提示框
            if (e is APIException) {
                // An unregistered phone gets a register prompt instead of the server message.
                if (e.isPhoneNoReg()) {
                    LoginManager.getInstance().showRegisterTips(ComboApplication.getCurrentActivity())
                } else {
                    val msg = e.message
                    // API errors with no message show nothing; errors other than APIException show
                    // nothing here.
                    msg?.let {
                        ReplaceableUIManager.showToast(msg)
                    }
                }
            }
        }
    }

    override fun getNoticeText(): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
                    as String
        }
        return MDKTools.getString("login_request")
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
