package com.landaRen.sdk.platform.module.login.auth

import android.text.TextUtils
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.LoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import rx.Observable

object AuthLoginService {
    /**
     * Wraps the ticket, which may be null, in a request body and sends it unsigned; the result is
     * the server's login entity.
     */
    fun loginByAuthTicket(ticket: String?): Observable<PhoneLoginEntity> {
        val requestBody = hashMapOf(
            "ticket" to ticket
        )
        return AccountService.loginByAuthTicket(HttpCompleteUtils.completeNotSign(requestBody))
    }

    fun afterLogin(parentEntity: PhoneLoginEntity?, userName: String?, ticket: String?, sourceViewID: String) {
        if (parentEntity == null) return

        val sourceType = when (sourceViewID) {
            "Login.PhoneLogin" -> AuthTracker.SOURCE_VIEW_CAPTCHA
            "Login.AccountLogin" -> AuthTracker.SOURCE_VIEW_ACCOUNT
            "Login.MiYouSheLogin" -> AuthTracker.SOURCE_VIEW_AUTH
            else -> ""
        }
        // 5 is the login type used for this auth-ticket login
        MDKConfig.getInstance().setAccountInfo(parentEntity.account?.uid, 5)
        AuthTracker.loginSucceed(ticket, sourceType)

        // Throws if the response has no account, although the uid lookup above tolerated a null
        // account.
        val loginEntity: LoginEntity = parentEntity.account!!
        val account = loginEntity.toAccount().apply {
            this.type = 5
            this.nickName = userName ?: ""
            this.loginAccount = this.nickName
        }

        // Only the first matching requirement is handled, in this order: reactivation, device
        // grant, safe phone, then real-name checks.
        if (parentEntity.isReactiveRequired) {
            // The reactivation path stores the account as the logging account only, not as the
            // current account, and does not save it to the database.
            MDKConfig.getInstance().loggingAccount = account
            ReactivateManager.navigate(sourceViewID)
            ReplaceableUIManager.closeUserInterface(sourceViewID)
        } else if (parentEntity.isDeviceGrantRequired) {
            // The device-grant path sets the current account but marks the login status false
            // until verification finishes.
            MDKConfig.getInstance().currentAccount = account
            MDKAccountManager.setLoginStatus(false)
            LoginManager.getInstance().startLoginVerify(
                ComboApplication.getCurrentActivity(),
                loginEntity.verifyMobile,
                loginEntity.verifyType,
                !TextUtils.isEmpty(loginEntity.mobile),
                !TextUtils.isEmpty(loginEntity.safeMobile),
                parentEntity,
                sourceViewID
            )
            ReplaceableUIManager.closeUserInterface(sourceViewID)
        } else if (parentEntity.isSafeMobileRequired) {
            BindManager.getInstance().bindSafePhone(object : BindSafePhoneCallback {
                override fun onSuccess() {
                    goRealNameOrBack(parentEntity, account, sourceViewID)
                }

                override fun onBack() {
                    // Backing out of phone binding drops the current account and reopens the
                    // source view if it is no longer on the stack.
                    MDKConfig.getInstance().clearCurrentAccount()
                    if (!UIStack.contains(sourceViewID)) {
                        ReplaceableUIManager.showUserInterface(sourceViewID)
                    }
                }

                override fun onClose() {
                    ReplaceableUIManager.closeUserInterface(sourceViewID)
                }
            }, account.uid, account.token, account.email)
            // The source view is closed right after the binding flow starts, so onBack has to
            // reopen it.
            ReplaceableUIManager.closeUserInterface(sourceViewID)
        } else {
            goRealNameOrBack(parentEntity, account, sourceViewID)
        }
    }

    private fun goRealNameOrBack(parentEntity: PhoneLoginEntity, currentAccount: Account, sourceViewID: String) {
        // The account is stored as current only after it has been saved or updated in the
        // database.
        MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(currentAccount)
        if (parentEntity.needBindRealName()) {
            // the real-name result is not acted on here
            RealNameManager.getInstance().open(object : RealNameCallback {
                override fun onSuccess() {
                }

                override fun onFailed() {
                }
            }, 1)
            ReplaceableUIManager.closeUserInterface(sourceViewID)
        } else if (parentEntity.needModifyRealName()) {
            ModifyRealNameManager.open(parentEntity)
            ReplaceableUIManager.closeUserInterface(sourceViewID)
        } else if (parentEntity.needRealPerson()) {
            // The real-person path is the only branch that leaves the source view open; its id is
            // passed along instead.
            RealPersonManager.open(parentEntity, sourceViewID)
        } else {
            // Login is reported as finished only when no real-name or real-person step is pending.
            LoginManager.getInstance().loginResult(currentAccount.uid, currentAccount.token, false)
            ReplaceableUIManager.closeUserInterface(sourceViewID)
        }
    }
}
