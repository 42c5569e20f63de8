package com.landaRen.sdk.platform.module.login.localphone

import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.OneKeyLoginEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.ErrorCode

@Deprecated(
    message = "使用plugin ui重构"
)
internal class OldLocalPhoneLoginActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseActivity(
    sdkActivity, intent
) {
    private val ERROR_SHANYAN = 1
    private val ERROR_PASSPORT = 2
    private val ERROR_NETWORK = 3
    private val ERROR_OTHER = 4

    var traceSource: String = LocalPhoneConstants.OTHER
    private var mLayout: LocalPhoneLoginLayout? = null

    fun localPhoneLogin() {
        val passportModule = MDKInternal.passportPlatform()
        passportModule?.oneKeyLogin(ComboApplication.getCurrentActivity(), object : ILoginCallback {
            override fun onSuccess(account: Account?) {
                MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_LOGIN_SUCCESS)
                // A null account is treated as not needing real-person checks and goes straight to
                // loginResult with null aid and token.
                if (account?.needRealPerson == true) {
                    // On real-person success the activity finishes; on its failure the login UI is
                    // shown again instead.
                    RealPersonManager.passportRealPeron({
                        sdkActivity.finish()
                    }, {
                        LoginManager.getInstance().reShowLoginUI(null)
                    })
                } else {
                    LoginManager.getInstance()
                        .loginResult(account?.aid, account?.tokenStr, false)
                    sdkActivity.finish()
                }
            }

            override fun onCancel(code: Int) {
                // Reopen one-key login if the host activity is gone or going away
                if (sdkActivity != null) {
                    if (sdkActivity?.isDestroyed == true) {
                        LocalPhoneLoginManager.openOneKeyLogin()
                    } else if (sdkActivity?.isFinishing == true) {
                        LocalPhoneLoginManager.openOneKeyLogin()
                    }
                } else {
                    LocalPhoneLoginManager.openOneKeyLogin()
                }
                // The cancel is always traced under ERROR_OTHER, with the cancel code passed as
                // the message.
                MDKInternalTracker.traceOneKeyLogin(
                    OneKeyLoginEvent.STAGE_LOGIN_FAILED, hashMapOf(
                        "code" to ERROR_OTHER, "message" to code
                    )
                )
            }

            override fun onFailed(code: Int, msg: String) {
                var errorcode = ERROR_PASSPORT
                // These two codes only show the passport message and keep this screen open; any
                // other failure downgrades one-key login and switches to another login screen.
                if (code == -3201 || code == -20022) {
                    ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                } else {
                    ReplaceableUIManager.showToast(MDKTools.getString("auth_login_shanyan_error"))
                    LocalPhoneLoginManager.downGrade(code, msg)
                    // The needback argument is ignored by otherLogin, so false and true lead to
                    // the same flow.
                    otherLogin(false)
                }
                // Error category for tracing is decided separately from the toast branch: -20064
                // maps to ERROR_SHANYAN, network errors to ERROR_NETWORK, and everything else,
                // including -3201 and -20022, stays ERROR_PASSPORT.
                if (code == -20064) {
                    errorcode = ERROR_SHANYAN
                } else {
                    if (ErrorCode.isNetWorkError(code)) {
                        errorcode = ERROR_NETWORK
                    }
                }
                MDKInternalTracker.traceOneKeyLogin(
                    OneKeyLoginEvent.STAGE_LOGIN_FAILED, hashMapOf(
                        "code" to errorcode, "message" to msg
                    )
                )

            }

            override fun onAuthLoginEnd(account: Account?) {
                super.onAuthLoginEnd(account)
            }

            override fun onClose(code: Int) {
                super.onClose(code)
            }

        })

    }

    init {
        // Whether a stored account exists decides the layout variant; getFirstAccount is called
        // with false.
        val userInfor = MDKAccountManager.getFirstAccount(false) != null
        mLayout = LocalPhoneLoginLayout(sdkActivity, userInfor)
        sdkActivity.setContentView(mLayout)
        // Falls back to OTHER when the extra is missing, so traceSource is never null for the
        // trace maps below.
        traceSource = intent.extras?.getString(
            LocalPhoneConstants.ONEKER_VIEW_SOURCE
        ) ?: LocalPhoneConstants.OTHER
        mLayout?.setActionListener(object : LocalPhoneLoginLayout.OnActionListener {
            override fun loginClick(isAgreeChecked: Boolean) {
                // Login waits for agreement: the alert's confirm callback ticks the checkbox, then
                // traces and logs in exactly as the checked path does.
                if (!isAgreeChecked) {
                    AgreeAlertManager.showOneKeyAgreeAlert(
                        LocalPhoneLoginManager.getLocalPhoneInfo()?.protocolName,
                        LocalPhoneLoginManager.getLocalPhoneInfo()?.protocolUrl,
                    ) {
                        mLayout?.setAgreementCheck(true)
                        MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_CLICK_LOGIN)
                        localPhoneLogin()
                    }
                } else {
                    MDKInternalTracker.traceOneKeyLogin(OneKeyLoginEvent.STAGE_CLICK_LOGIN)
                    localPhoneLogin()
                }
            }

            override fun otherLoginClick() {
                MDKInternalTracker.traceOneKeyLogin(
                    OneKeyLoginEvent.STAGE_LOGIN_CANCEL,
                    hashMapOf(
                        "reason" to LocalPhoneConstants.CHANGE,
                        "source" to traceSource
                    )
                )
                otherLogin(true)
            }

            override fun onClose() {
                MDKInternalTracker.traceOneKeyLogin(
                    OneKeyLoginEvent.STAGE_LOGIN_CANCEL,
                    hashMapOf(
                        "reason" to LocalPhoneConstants.CANCEL,
                        "source" to traceSource
                    )
                )
                // The activity is finished before the protocol re-confirm interface is closed.
                sdkActivity.finish()
                ReplaceableUIManager.closeUserInterface("Login.ProtocolReConfirm")
            }

            // Going back shows the login UI without finishing this activity.
            override fun onBack() {
                LoginManager.getInstance().showLoginUI(null)
            }

            override fun onUserAgreementClick() {
                WebManager.getInstance().load(
                    MdkDomain.userAgreement,
                    "",
                    null,
                    2,
                    MDKTools.getString("user_agreement"),
                    false
                )
            }

            override fun onUserPrivacyClick() {
                WebManager.getInstance().load(
                    MdkDomain.privacyAgreement,
                    "",
                    null,
                    2,
                    MDKTools.getString("privacy"),
                    false
                )
            }

            override fun onOperatorAgreementClick() {
                WebManager.getInstance().load(
                    LocalPhoneLoginManager.getLocalPhoneInfo()?.protocolUrl ?: "",
                    "",
                    null,
                    2,
                    "",
                    false
                )
            }
        })
    }

    private fun otherLogin(needback: Boolean) {
        // Normal init config sends the user to phone login, otherwise to account login; both
        // finish this activity afterwards.
        if (MDKConfig.getInstance().initConfig.isNormal) {
            LoginManager.getInstance().phoneLogin(null)
            mSdkActivity.finish()
        } else {
            LoginManager.getInstance().accountLogin(null)
            mSdkActivity.finish()
        }
    }
}
