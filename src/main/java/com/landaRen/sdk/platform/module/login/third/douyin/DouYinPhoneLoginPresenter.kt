package com.landaRen.sdk.platform.module.login.third.douyin

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.view.BackViewStack
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * Presenter for the one-tap login screen. Every UI call is keyed by currentInterfaceId, so the
 * checkbox, close and re-show actions all target this interface.
 */
class DouYinPhoneLoginPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {

    override fun onCreate() {
        super.onCreate()
        // The agreement box always starts unchecked, so the first login on a new screen goes
        // through the confirmation alert.
        updateCheck(false)
    }

    /*
   抖音一键登录，未勾选协议时先弹出协议确认
    */
    fun login(token: String) {
        // The checkbox state is read from the UI element at click time, not cached in this class.
        if (!ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
                .elementsManager().getElement("Login.DouYinLogin.UserAgreementCheckBox").isChecked
        ) {
            val content: String = MDKTools.getString("user_agreement_alert_content_douyin")
            // Confirming the alert ticks the box before logging in, so a retry on the same screen
            // skips the alert.
            AgreeAlertManager.showDefaultAgreeAlert(content) {
                updateCheck(true)
                douyinPhoneLogin(token)
            }
        } else {
            douyinPhoneLogin(token)
        }
    }

    private fun douyinPhoneLogin(token: String) {
        DouYinTracker.traceLoginStart()
        // If passportPlatform() returns null the call is skipped and no callback fires, so the
        // screen stays unchanged.
        MDKInternal.passportPlatform()?.loginByDouYinFlash(
            ComboApplication.getCurrentActivity(),
            token,
            object : ILoginCallback {
                override fun onCancel(code: Int) {
                    // The screen is re-shown only when it has left the stack, so it is never
                    // pushed twice.
                    if (!UIStack.contains(currentInterfaceId)) {
                        ReplaceableUIManager.showUserInterface(currentInterfaceId)
                    }
                }

                override fun onSuccess(account: Account?) {
                    // A null account skips real-person verification and passes null aid and token
                    // to loginResult.
                    if (account != null && account.needRealPerson) {
                        RealPersonManager.passportRealPeron({
                            // Passing verification closes this screen. The second callback
                            // re-shows the login UI instead.
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        }, {
                            LoginManager.getInstance().reShowLoginUI(currentInterfaceId)
                        })
                    } else {
                        LoginManager.getInstance().loginResult(account?.aid, account?.tokenStr, false)
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    // These codes show a toast built from the code and message, and the user stays
                    // on this screen.
                    when (code) {
                        -3219, -3257,
                        -3201
                        -> ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                        -20022 -> {
                            if (!UIStack.contains(currentInterfaceId)) {
                                ReplaceableUIManager.showUserInterface(currentInterfaceId)
                            }
                            ReplaceableUIManager.showToast(
                                MDKTools.getString("change_password_success"),
                                "positive"
                            )
                        }
                        else -> {
                            ReplaceableUIManager.showToast(MDKTools.getString("douyin_login_error"))
                            // Any other failure falls back to the login home page with no back
                            // target, so back does not return here.
                            otherLogin(false)
                        }
                    }
                }
            })
    }

    fun otherLoginClick() {
        otherLogin(true)
    }

    //其他方式登录
    private fun otherLogin(needBack: Boolean) {
        if (needBack) {
            // A user-chosen switch records this screen as the back target, so back returns here.
            BackViewStack.backStackView = currentInterfaceId
        } else {
            BackViewStack.backStackView = null
        }
        LoginManager.getInstance().showLoginHomePage(currentInterfaceId)
    }

    /*
     抖音登录：点用户协议跳转
     */
    fun onUserAgreementClick() {
        WebManager.getInstance().load(MdkDomain.userAgreement,
                "", null, 2, MDKTools.getString("user_agreement"), false)
    }

    /*
     抖音登录：点开隐私协议
     */
    fun onUserPrivacyClick() {
        WebManager.getInstance().load(MdkDomain.privacyAgreement,
                "", null, 2, MDKTools.getString("privacy"), false)
    }

    /*
    关闭当前界面及协议确认界面
    */
    fun onClose() {
        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        // The protocol re-confirm interface is closed too, so it cannot stay open after this
        // screen.
        ReplaceableUIManager.closeUserInterface("Login.ProtocolReConfirm")
    }

    private fun updateCheck(isCheck: Boolean) {
        val interfaceEvent = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
        val userAgreementCheckBox = interfaceEvent.elementsManager().
        getElement("Login.DouYinLogin.UserAgreementCheckBox")
        userAgreementCheckBox.isChecked = isCheck
        val list: MutableList<ComboElement> = ArrayList()
        list.add(userAgreementCheckBox)
        // Only the checkbox is pushed to updateUI. The same state is then sent as JSON, e.g.
        // {"id":…,"status_name":"is_checked","status_value":"false"}.
        interfaceEvent.updateUI(list)
        val data = mapOf(
            "id" to userAgreementCheckBox.id,
            "status_name" to "is_checked",
            "status_value" to isCheck.toString()
        )
        val message = GsonUtils.toString(data)
        interfaceEvent.notifyMessage(3, message)
    }
}
