package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.Base64Utils
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import rx.Subscriber

/**
 *The presenter which dealing the operate after reactivation.
 *
 * @param currentInterfaceId The interfaceId which the presenter belongs to.
 * @param sourceViewID The id of the entrance that start reactivation.
 * */
class NewReactivatePresenter(currentInterfaceId: String, val sourceViewID: String) :
    BaseInterfacePresenter(currentInterfaceId) {

    // 完成重新激活操作
    /**
     *Request to reactivate the account.
     *
     * All reactivation operations run from here.
     *
     * @param macKey The key which is needed for signing and encrypting.
     * @param kid A single ASCII string tracking the key information.
     * */
    fun reactivate(macKey: String?, kid: String?) {
        val currentAccount = MDKConfig.getInstance().loggingAccount ?: return
        MDKInternalTracker.trace(
            MDKInternalTracker.ACTIVE_REQUEST
        )
        ReactivateAccountService.reactivateAccount(
            currentAccount.reactivateTicket
        ).subscribe(object : Subscriber<PhoneLoginEntity?>() {
            override fun onCompleted() {}
            // Errors are traced and their message is shown; no UI is closed or reopened, so the
            // current interface stays open after a failed reactivation.
            override fun onError(e: Throwable) {
                MDKInternalTracker.traceRequestResult(
                    false, e
                )
                e.message?.let { ReplaceableUIManager.showToast(it) }
            }

            override fun onNext(reactiveEntity: PhoneLoginEntity?) {
                MDKInternalTracker.traceRequestResult(
                    true, null
                )
                // The entity is force-unwrapped; a null emission throws here instead of reaching
                // afterLogin.
                afterLogin(
                    reactiveEntity!!.account.toAccount(),
                    reactiveEntity,
                    macKey,
                    kid
                )
            }
        }).run { compositeSubscription.add(this) }
    }

    //-----------------------此处方法全是激活完成之后调用的--------------------------
    /**
     * Finish reactivating and begin binding.
     *
     * */
    internal fun afterLogin(
        reactiveAccount: Account,
        entity: PhoneLoginEntity,
        macKey: String?,
        kid: String?
    ) {
        // A non-null tempAccount means reactivation began from a guest or third-party bind flow,
        // so the result is bound rather than logged in directly.
        if (MDKConfig.getInstance().tempAccount != null) {
            // A non-null macKey selects the TapTap path: a bind ticket is requested first, then
            // the TapTap bind runs with it.
            if (macKey != null) {//绑定taptap
                createTicket(
                    entity,
                    reactiveAccount.mobile,
                    reactiveAccount.uid,
                    reactiveAccount.token,
                    macKey,
                    kid
                )
            } else {
                // The reactivated account replaces tempAccount before binding, so startBinding
                // reads its uid as "aid".
                MDKConfig.getInstance().tempAccount = reactiveAccount
                val intent = Intent()
                if (entity.needBindRealName()) {
                    // The extra is read back from this same freshly created Intent, so "code" is
                    // always put as null here.
                    intent.putExtra(
                        "code",
                        intent.getStringExtra("code")
                    )
                    intent.putExtra("uid", reactiveAccount.uid)
                    intent.putExtra("token", reactiveAccount.token)
                    RealNameManager.getInstance()
                        .open(sourceViewID, intent, 3)
                    ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
                } else {
                    startBinding(reactiveAccount)
                }
            }
        } else {
            // Device grant takes priority over the safe-mobile and real-name checks; login status
            // is cleared until verification completes.
            if (entity.isDeviceGrantRequired()) {
                MDKConfig.getInstance().currentAccount = reactiveAccount
                MDKAccountManager.setLoginStatus(false)
                LoginManager.getInstance().startLoginVerify(
                    ComboApplication.getCurrentActivity(),
                    entity.account.verifyMobile,
                    entity.account.verifyType,
                    !TextUtils.isEmpty(entity.account.mobile),
                    !TextUtils.isEmpty(entity.account.safeMobile),
                    entity,
                    sourceViewID
                )
                ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
            } else if (entity.isSafeMobileRequired()) {
                // The account is persisted and made current before the safe-phone binding UI
                // opens, so its callbacks see it as logged in.
                MDKConfig.getInstance().currentAccount =
                    DBManager.getInstance().saveOrUpdate(reactiveAccount)
                BindManager.getInstance().bindSafePhone(object : BindSafePhoneCallback {
                    override fun onSuccess() {
                        realNameCheck(entity, reactiveAccount)
                    }

                    override fun onBack() {
                        LoginManager.getInstance().reShowLoginUI(super@NewReactivatePresenter.currentInterfaceId)
                    }

                    override fun onClose() {
                        ReplaceableUIManager.closeUserInterface(super@NewReactivatePresenter.currentInterfaceId)
                    }
                }, reactiveAccount.uid, reactiveAccount.token, reactiveAccount.email)
                // This interface closes straight away; the bind callbacks later reshow login or
                // close it again by the same id.
                ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
            } else {
                realNameCheck(entity, reactiveAccount)
            }
        }
    }

    /**
     * Check if the account has realname.
     *
     * */
    private fun realNameCheck(
        entity: PhoneLoginEntity?,
        reactiveAccount: Account
    ) {
        // Saved and set as current before any real-name branch, so every later screen works on the
        // stored copy.
        MDKConfig.getInstance().currentAccount =
            DBManager.getInstance().saveOrUpdate(reactiveAccount)
        if (entity!!.needBindRealName()) {
            val intent = Intent()
            intent.putExtra("uid", reactiveAccount.uid)
            intent.putExtra("token", reactiveAccount.token)
            RealNameManager.getInstance().open(sourceViewID, intent, 3)
            ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
        } else {
            // Modify-real-name is checked before real-person; each opens its own screen and
            // returns without reporting a login result.
            if (entity.needModifyRealName()) {
                ModifyRealNameManager.open(entity)
                ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
                return
            }
            if (entity.needRealPerson()) {
                // This interface is handed to the real-person screen by id and is not closed here.
                RealPersonManager.open(entity, super.currentInterfaceId)
                return
            }
            // Reached only when no real-name step is pending; this reports the successful login.
            LoginManager.getInstance().loginResult(reactiveAccount.uid, reactiveAccount.token, false)
            ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
        }
    }

    /**
     *Bind the current guest account to the reactivated account.
     * */
    private fun startBinding(reactiveAccount: Account) {
        val map = HashMap<String, Any?>()
        // guest_id comes from the current account, which is still the guest at this point; aid is
        // the reactivated account held in tempAccount.
        map["guest_id"] = MDKAccountManager.getCurrentAccount()?.uid
        map["device"] = MDKConfig.getInstance().gameConfig.deviceId
        map["aid"] = MDKConfig.getInstance().tempAccount.uid
        map["region"] = MDKConfig.getInstance().gameConfig.region
        map["token"] = reactiveAccount.token
        // Signing runs after every field is in the map; a field added later would be left out of
        // the signature.
        val params = HttpCompleteUtils.completeSign(map)
        compositeSubscription.add(AccountService.guestBind(params).subscribe(
            object : ProgressSubscriber<Any?>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the pending account is dropped, so a retry has to reactivate
                    // again.
                    MDKConfig.getInstance().tempAccount = null
                }

                override fun call(data: Any?) {
                    // uid, aid and token are captured before temp2Current, since that call changes
                    // which account is current.
                    val uid = MDKAccountManager.getCurrentAccount()?.uid
                    val aid = MDKConfig.getInstance().tempAccount.uid
                    val token = MDKConfig.getInstance().tempAccount.token
                    MDKConfig.getInstance().temp2Current()
                    DBManager.getInstance()
                        .saveOrUpdate(MDKAccountManager.getCurrentAccount())
                    // The guest record is removed only after the merged account is saved, so a
                    // stored account remains throughout.
                    DBManager.getInstance().deleteGuest()
                    if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.mobile)) {
                        // Bind and real-name callbacks fire only when the merged account already
                        // carries a mobile or identity card.
                        InitManager.callBindCallback(aid)
                    }
                    if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()
                            ?.identityCard)
                    ) {
                        InitManager.callRealNameCallback(aid)
                    }
                    BindManager.getInstance().bindSuccessTips(
                        MDKAccountManager.getCurrentAccount()?.showName ?: "",
                        uid, aid, token
                    )
                    ReplaceableUIManager.closeUserInterface(super@NewReactivatePresenter.currentInterfaceId)
                }

                override fun getNoticeText(): String {
                    return MDKTools.getString("bind_request")
                }
            }
        ))
    }

    /**
     * Start request the ticket.
     * */
    fun createTicket(
        entity: PhoneLoginEntity,
        loginAccount: String,
        uid: String?,
        token: String?,
        macKey: String?,
        kid: String?
    ) {
        compositeSubscription.add(
            AccountService.createTicket(
                HttpCompleteUtils.completeNotSign(
                    hashMapOf<String,String?>(
                        "action_type" to "bind_third",
                        "account_id" to uid,
                        "game_token" to token
                    ) as Map<String, Any?>
                )
            ).subscribe(object : ProgressSubscriber<TicketEntity>() {
                override fun call(ticketEntity: TicketEntity) {
                    // A ticket response without success is handled the same way as a network
                    // error.
                    if (ticketEntity.isSuccess) {
                        startTapTapBinding(
                            entity,
                            loginAccount,
                            ticketEntity.ticket,
                            macKey,
                            kid
                        )
                    } else {
                        bindError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    bindError()
                }

                override fun getNoticeText(): String {
                    return MDKTools.getString("bind_request")
                }
            })
        )
    }

    /**
     * Start binding from taptap.
     *
     * */
    fun startTapTapBinding(
        entity: PhoneLoginEntity,
        loginAccount: String,
        ticket: String?,
        macKey: String?,
        kid: String?
    ) {
        val headInfo: MutableMap<String, Any?> = HashMap()
        headInfo["mac_key"] = macKey
        headInfo["kid"] = kid
        headInfo["client_id"] = MDKConfig.getInstance().gameConfig.taptapClientId
        val generalMap: MutableMap<String, Any?> = HashMap()
        generalMap["action_ticket"] = ticket
        generalMap["thirdparty"] = "tp"
        // access_token is the Base64 of the JSON map holding mac_key, kid and client_id, for
        // example {"mac_key":…,"kid":…,"client_id":…} encoded as one string.
        generalMap["access_token"] = Base64Utils.encode(
            GsonUtils.toString(headInfo).toByteArray()
        )
        val params = HttpCompleteUtils.completeSign(generalMap)
        AccountService.taptapBind(params).subscribe(object : ProgressSubscriber<Any?>() {
            override fun call(data: Any?) {
                // The bind succeeded, so the pending tempAccount is promoted to current before the
                // account is saved.
                MDKConfig.getInstance().temp2Current()
                goRealNameOrBack(entity, loginAccount)
            }

            override fun onError(e: Throwable) {
                // bindError runs first for every failure, resetting to phone login; a repeated
                // bind then shows its own toast instead of the default error handling.
                bindError()
                if (e is APIException) {
                    if (e.isBindRepeated()) {
                        ReplaceableUIManager.showToast(
                            MDKTools.getString("taptap_tips_phone_bind_repeated")
                        )
                        return
                    }
                }
                super.onError(e)
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }
        }).run { compositeSubscription.add(this) }
    }

    /**
     * Finish binding taptap.
     * */
    private fun goRealNameOrBack(
        entity: PhoneLoginEntity?,
        loginAccount: String?
    ) {
        var account: Account? = null
        // The account stays null when the entity has none; saveOrUpdate then receives null, and a
        // later non-null assertion throws if no real-name step returns first.
        if (entity!!.account != null) {
            account = entity.account.toAccount()
        }
        if (null != account) {
            account.loginAccount = loginAccount
        }
        if (null != account) {
            // Type 1 is set on the account saved after a TapTap bind.
            account.type = 1
        }
        MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(account)
        if (entity.needBindRealName()) {
            // This opening passes mode 5 with empty callbacks, unlike the uid/token Intent with
            // mode 3 used on the other paths.
            RealNameManager.getInstance().open(object : RealNameCallback {
                override fun onSuccess() {}
                override fun onFailed() {}
            }, 5)
            ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
        } else {
            if (entity.needModifyRealName()) {
                ModifyRealNameManager.open(entity)
                ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
                return
            }
            if (entity.needRealPerson()) {
                RealPersonManager.open(entity, super.currentInterfaceId)
                return
            }
            LoginManager.getInstance().loginResult(account!!.uid, account.token, false)
            ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
        }
    }

    /**
     * Drops the pending account and returns to phone login, closing this interface; it is used for
     * every TapTap ticket or bind failure.
     */
    private fun bindError() {
        LoginManager.getInstance().phoneLogin(null)
        MDKConfig.getInstance().tempAccount = null
        ReplaceableUIManager.closeUserInterface(super.currentInterfaceId)
    }
}
