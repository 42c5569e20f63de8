package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.SdkActivity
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
import com.landaRen.sdk.platform.module.BaseActivity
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
import com.landaren.combo.support.ToastUtils
import rx.subscriptions.CompositeSubscription

/**
 * 激活账号
 */
@Deprecated("使用plugin ui重构")
class ReactivateAccountActivity(sdkActivity: SdkActivity, intent: Intent) : BaseActivity(sdkActivity, intent) {

    private var mLayout: ReactivateAccountLayout? = null
    private var compositeSubscription = CompositeSubscription()

    companion object {

        fun navigate() {
            navigate(null)
        }

        /**
         * 打开激活账号页面
         * @param backModel String? 记录外部接口传入的back_model字段，如果激活失败退回来源位置
         */
        fun navigate(backModel: String?) {
            val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
            intent.putExtra("model", "com.landaRen.sdk.platform.module.login.reactive.ReactivateAccountActivity")
            if (!TextUtils.isEmpty(backModel)) {
                intent.putExtra("back_model", backModel)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            MDKConfig.getInstance().activity.startActivity(intent)
        }

        fun navigate(code: String, backModel: String?) {
            val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
            intent.putExtra("model", "com.landaRen.sdk.platform.module.login.reactive.ReactivateAccountActivity")
            if (!TextUtils.isEmpty(backModel)) intent.putExtra("back_model", backModel)
            intent.putExtra("code", code)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            MDKConfig.getInstance().activity.startActivity(intent)
        }

        fun navigate(macKey: String?, kid: String?, backModel: String?) {
            val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
            if (macKey != "") {
                intent.putExtra("mac_key", macKey)
                intent.putExtra("kid", kid)
            }
            intent.putExtra("model", "com.landaRen.sdk.platform.module.login.reactive.ReactivateAccountActivity")
            if (!TextUtils.isEmpty(backModel)) {
                intent.putExtra("back_model", backModel)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            MDKConfig.getInstance().activity.startActivity(intent)
        }

    }

    init {
        val uiLayout = ReactivateAccountLayout(sdkActivity)
        sdkActivity.setContentView(uiLayout)
        mLayout = uiLayout as ReactivateAccountLayout
        // 埋点:ACTIVE_REVEAL
        MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_REVEAL)
        mLayout?.setMainStyleListener {
            MDKConfig.getInstance().loggingAccount?.let {
                MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_REQUEST)
                val sub = object : ProgressSubscriber<PhoneLoginEntity>() {
                    override fun call(entity: PhoneLoginEntity) {
                        afterLogin(it, entity)
                    }
                }
                compositeSubscription.add(
                    ReactivateAccountService.reactivateAccount(it.reactivateTicket).subscribe(sub)
                )
            }
        }

        mLayout?.setCloseOnClickListener {
            sdkActivity.finish()
            MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_CLOSE)
            onBackPressed(true)
        }
    }

    /**
     * 登录成功之后，根据登录结果决策激活账号的下一步操作
     * @param reactiveAccount Account
     * @param entity PhoneLoginEntity
     */
    internal fun afterLogin(reactiveAccount: Account, entity: PhoneLoginEntity) {
        // A non-null temp account means this reactivation belongs to a binding flow rather than a
        // plain login. Such a flow never reaches the device-grant, safe-phone or real-name checks
        // below.
        if (MDKConfig.getInstance().tempAccount != null) {
            // An intent that carries "mac_key" binds a TapTap login. It returns after starting the
            // ticket request, so tempAccount is left as it is until that request succeeds or
            // fails.
            intent.getStringExtra("mac_key")?.let { macKey ->
                val phone = reactiveAccount.mobile
                createTicket(entity, phone, reactiveAccount.uid, reactiveAccount.token, macKey, intent.getStringExtra("kid"))
                return
            }
            // Guest binding: the reactivated account becomes the temp account that startBinding
            // later promotes with temp2Current.
            MDKConfig.getInstance().tempAccount = reactiveAccount
            if (entity.needBindRealName()) {
                sdkActivity.finish()
                val intent = Intent()
                intent.putExtra("code", this.intent.getStringExtra("code"))
                intent.putExtra("uid", reactiveAccount.uid)
                intent.putExtra("token", reactiveAccount.token)
                RealNameManager.getInstance().open("com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity", intent, 3)
            } else {
                startBinding(reactiveAccount)
            }
            return
        }

        // Order matters here. Device verification comes before the safe-phone binding, and both
        // come before the real-name checks. The account is saved as current first, so the verify
        // page can work with it.
        if (entity.isDeviceGrantRequired()) { // 需要安全验证
            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(reactiveAccount))
            LoginManager.getInstance().startLoginVerify(sdkActivity, entity.account.verifyMobile, entity.account.verifyType, !TextUtils.isEmpty(entity.account.mobile), !TextUtils.isEmpty(entity.account.safeMobile), entity, null)
            sdkActivity.finish()
            return
        }
        if (entity.isSafeMobileRequired()) { // 安全手机绑定
            MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(reactiveAccount))
            // The reactivation page is hidden rather than finished while the safe-phone flow runs.
            // onSuccess and onBack make it visible again; onClose only finishes it.
            sdkActivity.window.decorView.visibility = View.GONE
            BindManager.getInstance().bindSafePhone(object : BindSafePhoneCallback {
                override fun onSuccess() {
                    realNameCheck(entity, reactiveAccount)
                    sdkActivity.window.decorView.visibility = View.VISIBLE
                }

                override fun onBack() {
                    sdkActivity.finish()
                    LoginManager.getInstance().reShowLoginUI(null)
                    sdkActivity.window.decorView.visibility = View.VISIBLE
                }

                override fun onClose() {
                    sdkActivity.finish()
                }

            }, reactiveAccount.uid, reactiveAccount.token, reactiveAccount.email)
            return
        }
        realNameCheck(entity, reactiveAccount)
    }

    /**
     * The real-name checks run in a fixed order: bind real name, modify real name, real-person
     * check, then report the login result. Only the first one that applies opens a page.
     */
    private fun realNameCheck(entity: PhoneLoginEntity, reactiveAccount: Account) {
        sdkActivity.finish()
        MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(reactiveAccount))
        if (entity.needBindRealName()) {
            val intent = Intent()
            intent.putExtra("uid", reactiveAccount.uid)
            intent.putExtra("token", reactiveAccount.token)
            RealNameManager.getInstance().open("", intent, 3)
            return
        }
        if (entity.needModifyRealName()) { // 账号修改实名
            // 登录成功，打开修改实名页面
            ModifyRealNameManager.open(entity)
            return
        }
        if (entity.needRealPerson()) {
            RealPersonManager.open(entity)
            return
        }
        LoginManager.getInstance().loginResult(reactiveAccount.uid, reactiveAccount.token, false)
    }

    /**
     * Only the account and phone login pages get a custom back intent. It disables the agreement
     * check and refills the username, but only for account types 1 and 2 with a non-empty
     * loginAccount. Every other source falls back to backIntent.
     */
    override fun getBackData(): Intent? {
        return if (TextUtils.equals(backModel, "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity") || TextUtils.equals(backModel, "com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity")) {
            val intent = Intent()
            intent.putExtra("check_agreement_status", false)
            // 返回之后，需要将手机号或用户名放到输入框中
            val account = MDKConfig.getInstance().loggingAccount
            if (account != null && !TextUtils.isEmpty(account.loginAccount)) {
                if (account.type == 2 || account.type == 1) {
                    intent.putExtra("username", account.loginAccount)
                }
            }
            intent
        } else backIntent
    }

    /**
     * Unsubscribing cancels any reactivate, bind or ticket request still in flight, so their
     * callbacks cannot run on a finished page.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeSubscription.unsubscribe()
    }

    private fun startBinding(reactiveAccount: Account) {
        val map = HashMap<String, Any?>()
        map["guest_id"] = MDKAccountManager.getCurrentAccount()?.uid
        map["device"] = MDKConfig.getInstance().gameConfig.deviceId
        // tempAccount is read without a null check. This path is only reached from afterLogin
        // after tempAccount has just been set.
        val guestUid = MDKConfig.getInstance().tempAccount.uid
        map["aid"] = guestUid
        map["region"] = MDKConfig.getInstance().gameConfig.region
        map["token"] = reactiveAccount.token
        compositeSubscription.add(AccountService.guestBind(HttpCompleteUtils.completeSign(map)).subscribe(object : ProgressSubscriber<Any>() {
            override fun call(t: Any?) {
                // These values are read before temp2Current replaces the current account. guestId
                // is the old guest uid, and currentUid and token belong to the bound account.
                val guestId = MDKAccountManager.getCurrentAccount()?.uid
                val currentUid = MDKConfig.getInstance().tempAccount.uid
                val token = MDKConfig.getInstance().tempAccount.token
                MDKConfig.getInstance().temp2Current()
                DBManager.getInstance().saveOrUpdate(MDKAccountManager.getCurrentAccount())
                // The guest record is deleted only after the bound account has been saved, so a
                // current account is stored at every point.
                DBManager.getInstance().deleteGuest()
                sdkActivity.finish()
                // The bind and real-name callbacks fire only if the promoted account already has a
                // mobile number or an identity card.
                if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.mobile)) {
                    InitManager.callBindCallback(currentUid)
                }
                if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.identityCard)) {
                    InitManager.callRealNameCallback(currentUid)
                }
                BindManager.getInstance().bindSuccessTips(MDKAccountManager.getCurrentAccount()?.showName
                    ?: "", guestId, currentUid, token)
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure the temp account is cleared, so a later afterLogin takes the normal
                // login path.
                MDKConfig.getInstance().tempAccount = null
            }
        }))
    }

    /**
     * The ticket uses the "bind_third" action and an unsigned request. A failed ticket or an error
     * both go to bindError.
     */
    fun createTicket(entity: PhoneLoginEntity, loginAccount: String, uid: String?, token: String?, macKey: String?, kid: String?) {
        val map = hashMapOf<String, Any?>()
        map["action_type"] = "bind_third"
        map["account_id"] = uid
        map["game_token"] = token
        compositeSubscription.add(AccountService.createTicket(HttpCompleteUtils.completeNotSign(map)).subscribe(object : ProgressSubscriber<TicketEntity>() {
            override fun call(ticketEntity: TicketEntity) {
                if (ticketEntity.isSuccess()) {
                    startTapTapBinding(entity, loginAccount, ticketEntity.ticket, macKey, kid)
                } else {
                    bindError()
                }
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                bindError()
            }
        }))
    }

    fun startTapTapBinding(entity: PhoneLoginEntity, loginAccount: String, ticket: String?, macKey: String?, kid: String?) {
        val map = HashMap<String, Any?>()
        map["mac_key"] = macKey
        map["kid"] = kid
        map["client_id"] = MDKConfig.getInstance().gameConfig.taptapClientId
        val bindMap = HashMap<String, Any?>()
        bindMap["action_ticket"] = ticket
        bindMap["thirdparty"] = "tp"
        // The access token is the JSON of mac_key, kid and client_id, encoded with Base64.
        bindMap["access_token"] = Base64Utils.encode(GsonUtils.toString(map).toByteArray())
        compositeSubscription.add(AccountService.taptapBind(HttpCompleteUtils.completeSign(bindMap)).subscribe(object : ProgressSubscriber<Any>() {
            override fun call(t: Any?) {
                MDKConfig.getInstance().temp2Current()
                goRealNameOrBack(entity, loginAccount)
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun onError(e: Throwable) {
                // bindError runs on every failure, so the page closes and the temp account is
                // cleared before any toast. A repeated binding shows its own toast and skips the
                // default error handling.
                bindError()
                if (e is APIException) {
                    if (e.isBindRepeated) {
                        ToastUtils.show(MDKTools.getString("taptap_tips_phone_bind_repeated"))
                        return
                    }
                }
                super.onError(e)
            }
        }))
    }

    private fun goRealNameOrBack(entity: PhoneLoginEntity, loginAccount: String) {
        // The account from the login response is stored with type 1 and the passed login account.
        // It replaces the reactivated account as the current one.
        val account = entity.account?.toAccount()
        account?.loginAccount = loginAccount
        account?.type = 1
        MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(account))
        sdkActivity.finish()
        if (entity.needBindRealName()) {
            RealNameManager.getInstance().open(`ReactivateAccountActivity$goRealNameOrBack$1`(), 5)
            return
        }
        if (entity.needModifyRealName()) { // 账号修改实名
            // 登录成功，打开修改实名页面
            ModifyRealNameManager.open(entity)
            return
        }
        if (entity.needRealPerson()) {
            RealPersonManager.open(entity)
            return
        }
        // If entity.account is null, account is null here and this line throws.
        LoginManager.getInstance().loginResult(account!!.uid, account.token, false)
    }

    private fun bindError() {
        sdkActivity.finish()
        // After a failed binding the user is sent back to phone login.
        LoginManager.getInstance().phoneLogin(null)
        MDKConfig.getInstance().tempAccount = null
    }
}
