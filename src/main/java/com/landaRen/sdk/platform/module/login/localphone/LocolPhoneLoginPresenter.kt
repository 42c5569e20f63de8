package com.landaRen.sdk.platform.module.login.localphone

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.view.BackViewStack
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.OneKeyLoginEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.ErrorCode
import java.util.ArrayList

/**
 * Presenter for the one-key phone login screen; every public method first checks the runtime
 * director and, when it redirects that method's index, hands the call over and returns without
 * running the body.
 */
class LocolPhoneLoginPresenter(currentInterfaceId: String) :
    BaseInterfacePresenter(currentInterfaceId) {

    companion object {
        /**
         * When non-null and its isRedirect(n) is true for a method index, that method's own body
         * is skipped entirely.
         */
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    // Error categories reported with the one-key login failure trace
    @JvmField
    val ERROR_SHANYAN = 1
    @JvmField
    val ERROR_PASSPORT = 2
    @JvmField
    val ERROR_NETWORK = 3
    @JvmField
    val ERROR_OTHER = 4
    @JvmField
    var traceSource = LocalPhoneConstants.OTHER

    /**
     * The agreement checkbox is forced unchecked on every creation, so consent must be given again
     * each time this screen is built.
     */
    override fun onCreate() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        super.onCreate()

        updateCheck(false)
    }

    fun setSource(source: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, source)
            return
        }

        traceSource = source
    }

    /**
     * Login proceeds only with the agreement checkbox ticked; otherwise the one-key agreement
     * alert is shown and login continues only from its confirm callback.
     */
    fun login() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        val agreementCheckBoxStatus =
            ReplaceableUIManager.getInterfaceEvent(currentInterfaceId).elementsManager()
                .getElement("Login.FlashLogin.UserAgreementCheckBox").isChecked
        if (!agreementCheckBoxStatus) {
            AgreeAlertManager.showOneKeyAgreeAlert(
                LocalPhoneLoginManager.localPhoneInfo?.protocolName,
                LocalPhoneLoginManager.localPhoneInfo?.protocolUrl
            ) {
                // Ticking the box before logging in keeps the screen consistent if the user
                // returns to it after a failure or cancel.
                updateCheck(true)
                MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_CLICK_LOGIN)
                localPhoneLogin()
            }
        } else {
            MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_CLICK_LOGIN)
            localPhoneLogin()
        }
    }

    private fun localPhoneLogin() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }
        // If passportPlatform() returns null, nothing happens: no callback, trace or UI change.
        val localLogin = MDKInternal.passportPlatform()
        localLogin?.oneKeyLogin(ComboApplication.getCurrentActivity(), object : ILoginCallback {
            override fun onAuthLoginEnd(account: Account?) {
                super.onAuthLoginEnd(account)
            }

            override fun onClose(errCode: Int) {
                super.onClose(errCode)
            }

            // A cancel may happen after this screen left the UI stack, so it is re-shown before
            // the cancel is traced with ERROR_OTHER.
            override fun onCancel(code: Int) {
                if (!UIStack.contains(currentInterfaceId)) {
                    ReplaceableUIManager.showUserInterface(currentInterfaceId)
                }
                MDKInternalTracker.traceOneKeyLogin(
                    OneKeyLoginEvent.STAGE_LOGIN_FAILED,
                    hashMapOf(
                        "code" to ERROR_OTHER,
                        "message" to code
                    )
                )
            }

            override fun onFailed(code: Int, msg: String) {
                // Only the fallback branch downgrades one-key login and moves to the login home
                // page with no back target; -20022 and -3201 keep the user here.
                when (code) {
                    -20022 -> {
                        if (!UIStack.contains(currentInterfaceId)) {
                            ReplaceableUIManager.showUserInterface(currentInterfaceId)
                        }
                        ReplaceableUIManager.showToast(MDKTools.getString("change_password_success"), "positive")
                    }
                    -3201 -> {
                        ReplaceableUIManager.showToast(
                            PassportBridge.toastMessage(code,msg)
                        )
                    }
                    else -> {
                        LocalPhoneLoginManager.downGrade(code, msg)
                        ReplaceableUIManager.showToast(MDKTools.getString("auth_login_shanyan_error"))
                        otherLogin(false)
                    }
                }

                // Trace category defaults to ERROR_PASSPORT; -20064 maps to ERROR_SHANYAN and
                // network errors to ERROR_NETWORK. It is independent of the UI branch above, so
                // -20022 is still traced as a passport error.
                var errorCode = ERROR_PASSPORT
                when {
                    code == -20064 -> {
                        errorCode = ERROR_SHANYAN
                    }
                    ErrorCode.isNetWorkError(code) -> {
                        errorCode = ERROR_NETWORK
                    }
                }
                MDKInternalTracker.traceOneKeyLogin(
                    OneKeyLoginEvent.STAGE_LOGIN_FAILED,
                    hashMapOf(
                        "code" to errorCode,
                        "message" to msg
                    )
                )
                LoginFlowTracker.passportResponseErrorReport(code, msg)
            }

            override fun onSuccess(account: Account?) {
                MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_LOGIN_SUCCESS)
                // When real-person verification is required, loginResult is not called here; the
                // verification callbacks either close this screen or re-show the login UI.
                if (account?.needRealPerson == true) {
                    RealPersonManager.passportRealPeron({
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    }, {
                        LoginManager.getInstance().reShowLoginUI(currentInterfaceId)
                    })
                    return
                }

                LoginManager.getInstance()
                    .loginResult(account?.aid, account?.tokenStr, false)
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            }
        })
    }

    /**
     * A user-chosen switch, so this screen is kept as the back target, unlike the failure path
     * which passes false.
     */
    fun otherLoginClick() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
        MDKInternalTracker.traceOneKeyLogin(
            OneKeyLoginEvent.STAGE_LOGIN_CANCEL,
            hashMapOf(
                "reason" to LocalPhoneConstants.CHANGE,
                "source" to traceSource
            )
        )
        otherLogin(true)
    }

    private fun otherLogin(needBack: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, needBack)
            return
        }
        // needBack decides whether the login home page can navigate back to this screen; null
        // clears any earlier back target.
        if (needBack) {
            BackViewStack.backStackView = currentInterfaceId
        } else {
            BackViewStack.backStackView = null
        }
        LoginManager.getInstance().showLoginHomePage(currentInterfaceId)
    }

    fun onUserAgreementClick() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY)
            return
        }
        WebManager.getInstance().load(
            MdkDomain.userAgreement,
            "",
            null,
            2,
            MDKTools.getString("user_agreement"),
            false
        )
    }

    fun onUserPrivacyClick() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
        WebManager.getInstance().load(
            MdkDomain.privacyAgreement,
            "",
            null,
            2,
            MDKTools.getString("privacy"),
            false
        )
    }

    fun onOperatorAgreementClick() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }
        // With no phone info the operator agreement URL falls back to an empty string and the
        // title is left empty.
        WebManager.getInstance().load(
            LocalPhoneLoginManager.localPhoneInfo?.protocolUrl ?: "",
            "",
            null,
            2,
            "",
            false
        )
    }

    fun onClose() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY)
            return
        }
        // The protocol re-confirm interface is closed too so it cannot stay open over a dismissed
        // login screen.
        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        ReplaceableUIManager.closeUserInterface("Login.ProtocolReConfirm")
        MDKInternalTracker.traceOneKeyLogin(
            OneKeyLoginEvent.STAGE_LOGIN_CANCEL,
            hashMapOf(
                "reason" to LocalPhoneConstants.CANCEL,
                "source" to traceSource
            )
        )
    }

    /**
     * Sets the checkbox state, pushes it to the UI and sends a message of type 3 with the element
     * id, "is_checked" and the new value as a string.
     */
    private fun updateCheck(isCheck: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, isCheck)
            return
        }
        val interfaceEvent = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
        val element =
            interfaceEvent.elementsManager()
                .getElement("Login.FlashLogin.UserAgreementCheckBox")
        element.isChecked = isCheck
        val elements: MutableList<ComboElement> = ArrayList()
        elements.add(element)
        interfaceEvent.updateUI(elements)
        interfaceEvent.notifyMessage(
            3,
            GsonUtils.toString(
                mapOf(
                    "id" to element.id,
                    "status_name" to "is_checked",
                    "status_value" to isCheck.toString()
                )
            )
        )
    }

}
