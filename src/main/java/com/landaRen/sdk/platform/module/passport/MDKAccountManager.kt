package com.landaRen.sdk.platform.module.passport

import android.text.TextUtils
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.CheckUserStateCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.utils.JSONHelper
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.torvinor.module.platform.http.SimpleSubscriber
import org.json.JSONArray
import org.json.JSONObject
import rx.Subscriber
import kotlin.jvm.JvmStatic

/**
 * @Description 统一的Account操作管理类, 分流通行证和M平台的信息。
 */
object MDKAccountManager {
    @JvmStatic
    fun getCurrentAccount(): Account? {
        // Until login has been called no account is reported, even if one is stored locally or in
        // passport.
        if (!ComboLoginManager.getLoginCalled()) {
            return null
        }
        // Type 3 is the guest account; it lives only in the local database even in passport mode,
        // so it is returned before the passport branch.
        if (MDKConfig.getInstance().currentAccount != null
            && MDKConfig.getInstance().currentAccount?.type == 3) {
            // 游客账号 直接返回
            return MDKConfig.getInstance().currentAccount
        }
        return if (MDKInternal.isOpenPassport()) {
            accountFromPassport(MDKInternal.passportPlatform()?.currentAccount)
        } else {
            MDKConfig.getInstance().currentAccount
        }
    }

    @JvmStatic
    fun updateAccount(token: String) {
        val account = getCurrentAccount()
        // Guest accounts carry no token to refresh, so the update is skipped for them.
        if (account != null && account.type != 3) {
            if (MDKInternal.isOpenPassport()) {
                MDKInternal.passportPlatform()?.updateToken(account.uid, token)
            } else {
                account.token = token
                DBManager.getInstance().saveOrUpdate(account)
            }
        }
    }

    fun getLoginStatus(): Boolean {
        return if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()?.loginStatus == true
        } else {
            // The stored "login_status" flag is inverted: stored true means logged out, so a
            // missing key (false) reads as logged in.
            !PreferenceTools.getBoolean(MDKConfig.getInstance().activity, "login_status")
        }
    }

    fun setLoginStatus(status: Boolean) {
        // Stored negated to keep the inverted convention read by getLoginStatus, checkUserState
        // and accountListTransfer; passport receives the plain value.
        PreferenceTools.saveBoolean(MDKConfig.getInstance().activity, "login_status", !status)
        if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()?.loginStatus = status
        }
    }

    fun getFirstAccount(includeTapTap: Boolean): Account? {
        return if (MDKInternal.isOpenPassport()) {
            val account = accountFromPassport(MDKInternal.passportPlatform()?.firstAccount(includeTapTap))
            // 游客账号
            val guestAccount = DBManager.getInstance().getFirstByType(3)
            if (guestAccount != null) {
                // 游客模式最后登录
                if (guestAccount.loginTime > (account?.loginTime ?: 0L)) {
                    return guestAccount
                }
            }
            account
        } else {
            if (includeTapTap) DBManager.getInstance().first else DBManager.getInstance().firstNotTapTap
        }
    }


    fun getAllByLoginTime(includeTapTap: Boolean): MutableList<Account>? {
        return if (MDKInternal.isOpenPassport()) {
            // 游客账号
            val guestAccount = DBManager.getInstance().getFirstByType(3) ?: return accountListFromPassport(includeTapTap)
            return (accountListFromPassport(includeTapTap) + guestAccount).sortedByDescending {
                it.loginTime
            }.toMutableList()
        } else {
            DBManager.getInstance().getAllByLoginTime(includeTapTap)
        }
    }

    fun deleteAccount(account: Account) {
        // Guests are deleted from the local database in both modes; deleteGuest takes no id, so
        // the given account only picks the branch.
        if (account.type == 3) {
            // 游客模式退登
            DBManager.getInstance().deleteGuest()
            return
        }
        if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()?.deleteAccountByAid(account.uid, true)
        } else {
            DBManager.getInstance().deleteById(account.id)
        }
    }

    /**
     * 将通行证原始对象转换为极云账号对象
     */
    fun accountFromPassport(passportAccount: com.landaren.platform.account.sdk.bean.Account?): Account? {
        if (passportAccount == null) {
            return null
        }
        val account = Account().apply {
            email = passportAccount.email
            // Passport gives a boolean; it is mapped to the "1"/"0" strings used by the local
            // Account.
            emailVerify = if (passportAccount.isEmailVerify) "1" else "0"
            identityCard = passportAccount.identity
            mobile = passportAccount.mobile
            name = passportAccount.accountName
            realName = passportAccount.realName
            token = passportAccount.tokenStr
            uid = passportAccount.aid
            loginTime = passportAccount.loginTime
            type = passportAccount.loginType
            nickName = passportAccount.nickName
            accountType = passportAccount.accountType
            mid = passportAccount.mid
        }
        return account
    }

    fun checkUserState(callback: CheckUserStateCallback?) {
        val currentAccount: Account = getCurrentAccount() ?: run {
            MDKTools.toastOrLog(MDKTools.getString("login_first"))
            return
        }

        // Without uid or token no refresh request can be made, so the callback gets the cached
        // values at once and the case is reported.
        if (TextUtils.isEmpty(currentAccount.uid) || TextUtils.isEmpty(currentAccount.token)) {
            callback?.onResult(
                currentAccount.notNullEmail,
                currentAccount.notNullMobile,
                currentAccount.notNullIdentityCard,
                currentAccount.notNullEmailVerify
            )
            MDKKibanaReport
                .report("account", "check_user_state_async", -1, currentAccount.toString())
            return
        }

        val values = HashMap<String, String>()
        values["uid"] = currentAccount.uid
        values["token"] = currentAccount.token
        if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()?.refreshAccount(object : ILoginCallback {
                override fun onSuccess(account: com.landaren.platform.account.sdk.bean.Account?) {
                    // Each field falls back to the cached account only when passport returns null;
                    // the email-verify flag instead becomes "0".
                    val email = account?.email ?: currentAccount.getNotNullEmail()
                    val mobile = account?.mobile ?: currentAccount.getNotNullMobile()
                    val idcard = account?.identity ?: currentAccount.getNotNullIdentityCard()
                    val isEmailVerify = if (account?.isEmailVerify == true) "1" else "0"
                    callback?.onResult(email, mobile, idcard, isEmailVerify)
                }

                override fun onFailed(errorCode: Int, errorDesc: String) {
                    callback?.onResult(
                        currentAccount.getNotNullEmail(),
                        currentAccount.getNotNullMobile(),
                        currentAccount.getNotNullIdentityCard(),
                        currentAccount.getNotNullEmailVerify()
                    )
                    LoginFlowTracker.passportResponseErrorReport(errorCode, errorDesc)
                }

                // A cancel never calls the callback.
                override fun onCancel(i: Int) {
                }
            })
        } else {
            AccountService.autoLogin(values)
                .subscribe(object : SimpleSubscriber<PhoneLoginEntity>() {
                    override fun call(entity: PhoneLoginEntity) {
                        // The inverted flag read false means logged in; once logged out, the
                        // refreshed data is neither saved nor reported.
                        if (callback != null && !PreferenceTools.getBoolean(
                                MDKConfig.getInstance().getActivity(),
                                "login_status"
                            )
                        ) { // 未登录状态，不再回调状态信息
                            val account: Account = entity.getAccount().toAccount()
                            val latestAccount = getCurrentAccount()
                            // With no current account the uid is "", which never equals a real
                            // returned uid, so the response is dropped.
                            val uid: String = if (latestAccount == null) "" else latestAccount.getUid()
                            if (uid != account.uid) {
                                // 这里需要校验一下返回的uid是否是同一个uid，如果是则保存，不是则丢弃
                                return
                            }
                            if (TextUtils.isEmpty(account.token)) {
                                return
                            }

                            // These fields are copied from the account held before the request so
                            // that saving the refreshed account does not overwrite them.
                            account.loginAccount = currentAccount.getLoginAccount()
                            account.nickName = currentAccount.getNickName()
                            account.type = currentAccount.getType()
                            // saveOrUpdate's return value becomes the current account, keeping
                            // config and database in step.
                            MDKConfig.getInstance().setCurrentAccount(
                                DBManager.getInstance().saveOrUpdate(account)
                            )
                            callback.onResult(
                                entity.getAccount().getEmail(),
                                entity.getAccount().getMobile(),
                                entity.getAccount().getIdentityCard(),
                                entity.getAccount().getEmailVerify()
                            )
                        }
                    }

                    // On network failure the callback still gets the cached values, so the caller
                    // always gets one result.
                    override fun onError(e: Throwable) {
                        if (callback != null) {
                            callback.onResult(
                                currentAccount.getNotNullEmail(),
                                currentAccount.getNotNullMobile(),
                                currentAccount.getNotNullIdentityCard(),
                                currentAccount.getNotNullEmailVerify()
                            )
                        }
                    }
                })
        }
    }

    /**
     * Returns the cached values as JSON at once; the refresh below runs in the background and its
     * result is ignored here. With no account every field is an empty string.
     */
    fun checkUserState(): String? {
        val result: MutableMap<String, String> = java.util.HashMap()
        result["email"] = ""
        result["mobile"] = ""
        result["idcard"] = ""
        result["is_email_verify"] = ""
        val currentAccount: Account = getCurrentAccount() ?: run {
            MDKTools.toastOrLog(MDKTools.getString("login_first"))
            return JSONHelper.toJSONString(result)
        }


        result["email"] = currentAccount.getNotNullEmail()
        result["mobile"] = currentAccount.getNotNullMobile()
        result["idcard"] = currentAccount.getNotNullIdentityCard()

        result["is_email_verify"] = currentAccount.getNotNullEmailVerify()

        if (TextUtils.isEmpty(currentAccount.uid) || TextUtils.isEmpty(currentAccount.token)) {
            MDKKibanaReport
                .report("account", "check_user_state_sync", -1, currentAccount.toString())
            return JSONHelper.toJSONString(result)
        }

        val values = HashMap<String, String>()
        values["uid"] = currentAccount.uid
        values["token"] = currentAccount.token
        if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()?.refreshAccount(object : ILoginCallback {
                override fun onSuccess(account: com.landaren.platform.account.sdk.bean.Account?) {
                }

                override fun onFailed(errorCode: Int, errorDesc: String) {
                }

                override fun onCancel(i: Int) {
                }
            })
        } else {
            AccountService.autoLogin(values).subscribe(object : Subscriber<PhoneLoginEntity?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(entity: PhoneLoginEntity?) {
                }
            })
        }
        return JSONHelper.toJSONString(result)
    }


    /**
     * 将通行证原始对象转换为极云账号对象
     */
    private fun accountListFromPassport(includeTapTap: Boolean): MutableList<Account> {
        val accountList: MutableList<Account> = mutableListOf()
        val passportAccountList: List<com.landaren.platform.account.sdk.bean.Account>? = MDKInternal.passportPlatform()?.accounts(includeTapTap)
        passportAccountList?.mapNotNullTo(accountList) { accountFromPassport(it) }
        return accountList
    }

    fun accountListTransfer() {
        // A null passport platform counts as not yet transferred.
        val accountsStatus = MDKInternal.passportPlatform()?.accountsTransferStatus ?: false
        if (accountsStatus == true) {
            // 已经迁移成功
            return
        }
        MDKKibanaReport.report(
            "account",
            "transfer",
            ext = hashMapOf("stage" to "call")
        )

        // If the local read fails the error is reported and an empty list is sent, and the
        // transfer is still marked done, so it is not retried.
        val accountList: MutableList<Account>? = try {
            DBManager.getInstance().getAllByLoginTime(true)
        } catch (e: Exception) {
            MDKKibanaReport.report(
                "account",
                "transfer",
                -1, e.message.toString())
            null
        }
        val message =  JSONArray().apply {
            accountList?.forEach {
                put(JSONObject().apply {
                    put("aid", it.uid)
                    put("name", it.name)
                    put("mobile", it.mobile)
                    put("email", it.email)
                    put("nick_name", it.nickName)
                    put("token", it.token)
                    put("login_stamp", it.loginTime)
                    put("login_type", it.type)
                    put("login_account", it.loginAccount)
                    put("is_email_verify", it.emailVerify)
                    put("real_name", it.realName)
                    put("identity_card", it.identityCard)
                })
            }
        }

        // "login_status" holds the inverted flag, so passport is handed its negation, the real
        // logged-in state.
        val isPassLogin = PreferenceTools.getBoolean(MDKConfig.getInstance().activity, "login_status")
        MDKInternal.passportPlatform()?.updateAccounts(message.toString(), !isPassLogin )
        // Marked done only after updateAccounts, so a failure before this point lets the next call
        // try the transfer again.
        MDKInternal.passportPlatform()?.accountsTransferStatus = true
        MDKKibanaReport.report(
            "account",
            "transfer",
            ext = hashMapOf("stage" to "succeed")
        )
    }

}
