package com.landaRen.sdk.platform.module.realname

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.BindRealNameEntity
import com.landaRen.sdk.platform.entity.LoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaRen.support.utils.RSAUtils
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.ui.IPorteRealNameEventListener
import rx.Observable

/**
 * Presenter for the real-name form: validates name and ID number, gets a bind ticket, then submits
 * the encrypted name and number.
 */
class NewRealNamePresenter(
    currentInterfaceId: String,
    var mIsLoginCallback: Boolean,
    var previousViewID: String?,
) : BaseInterfacePresenter(currentInterfaceId) {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 身份证提交校验
     * @param name 姓名
     * @param number 号码
     */
    fun verify(name: String, number: String, uid: String?, token: String?) {
        // Every method first checks the runtime director; when it redirects this method's index,
        // the dispatched call replaces the whole body.
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, name, number, uid, token)
            return
        }
        var uid = uid
        var token = token
        if (TextUtils.isEmpty(name)) {
            ReplaceableUIManager.showToast(MDKTools.getString("name_empty"))
            return
        }

        if (name.length < 2) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_name"))
            return
        }

        if (TextUtils.isEmpty(number)) {
            ReplaceableUIManager.showToast(MDKTools.getString("realname_empty"))
            return
        }

        // Accepts only 15 or 18 characters, so a 16- or 17-character number is rejected before any
        // request is made.
        if (number.length != 18 && number.length != 15 || !isVaildXNumber(number)) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_realname"))
            return
        }
        // A blank uid or token falls back to the current account; both can still end up null if no
        // account is signed in.
        if (TextUtils.isEmpty(uid)) {
            uid = MDKAccountManager.getCurrentAccount()?.uid
        }
        if (TextUtils.isEmpty(token)) {
            token = MDKAccountManager.getCurrentAccount()?.token
        }
        // The ticket is requested first because the bind request needs it; binding only starts
        // when the ticket response reports success.
        val subscribe = createTicket(uid, token).subscribe(object : ProgressSubscriber<TicketEntity>() {
            override fun getNoticeText(): String {
                // Same notice text as in bindIdentityCardSubscriber.
                return MDKTools.getString("real_name_request")
            }

            override fun call(ticketEntity: TicketEntity?) {
                if (ticketEntity?.isSuccess() == true) {
                    goVerify(ticketEntity.ticket, name, number, uid, token)
                }
            }
        })
        // Added to compositeSubscription so the request is tracked with the presenter's other
        // subscriptions.
        compositeSubscription.add(subscribe)
    }

    /**
     * Runs the same input checks as verify, then passes the raw name and number to the listener
     * instead of calling the account service here.
     */
    fun passportVerify(name: String, number: String, listener: IPorteRealNameEventListener?) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, name, number, listener)
            return
        }
        if (TextUtils.isEmpty(name)) {
            ReplaceableUIManager.showToast(MDKTools.getString("name_empty"))
            return
        }

        if (name.length < 2) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_name"))
            return
        }

        if (TextUtils.isEmpty(number)) {
            ReplaceableUIManager.showToast(MDKTools.getString("realname_empty"))
            return
        }

        if (number.length != 18 && number.length != 15 || !isVaildXNumber(number)) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_realname"))
            return
        }
        // With a null listener nothing is submitted and no feedback is shown.
        listener?.onConfirm(name, number, object : ICommonCallback {
            override fun onSuccess() {
                // Closes the "Login.RealName" interface by fixed id, not by
                // currentInterfaceId.
                ReplaceableUIManager.closeUserInterface("Login.RealName")
            }

            override fun onFailed(code: Int, msg: String) {
                ReplaceableUIManager.showToast(msg)
                LoginFlowTracker.passportResponseErrorReport(code, msg)
            }

        })
    }

    internal fun bindIdentityCardSubscriber(
        number: String,
        uid: String?,
        token: String?
    ): ProgressSubscriber<BindRealNameEntity> {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            return director.invocationDispatch(2, this, number, uid, token) as ProgressSubscriber<BindRealNameEntity>
        }
        return object : ProgressSubscriber<BindRealNameEntity>() {
            override fun getNoticeText(): String {
                return MDKTools.getString("real_name_request")
            }

            override fun call(bindRealNameEntity: BindRealNameEntity?) {
                // The number is stored on the current account before bindSuccess runs, even when
                // the response entity is null.
                MDKAccountManager.getCurrentAccount()?.identityCard = number
                bindSuccess(bindRealNameEntity, uid, token)

                // Trace codes 16, 17 and 18 mark bind start, bind success and bind error.
                MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_SUCCESS)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED)
            }
        }
    }

    /**
     * 校验
     */
    private fun goVerify(ticket: String, name: String, number: String, uid: String?, token: String?) {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, ticket, name, number, uid, token)
            return
        }

        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST)

        val subscribe = bindIdentityCard(ticket, name, number).subscribe(bindIdentityCardSubscriber(number, uid, token))
        compositeSubscription.add(subscribe)
    }

    /**
     * An "x" or "X" is allowed only once and only as the last character: "11010519491231002X"
     * passes, "1101051949123100X2" and "...XX" fail.
     */
    private fun isVaildXNumber(number: String): Boolean {
        val director = m__m
        if (director != null && director.isRedirect(4)) {
            return director.invocationDispatch(4, this, number) as Boolean
        }
        // indexOf returns the first match, so comparing it with the last position rules out a
        // second "x" earlier in the string.
        return if (number.lowercase().contains("x")) {
            (number.lowercase().endsWith("x") && number.lowercase().indexOf("x") == number.length - 1)
        } else {
            true
        }
    }

    /**
     * 发送校验
     * @param uuid
     * @param token
     * @return
     */
    private fun createTicket(uuid: String?, token: String?): Observable<TicketEntity> {
        val director = m__m
        if (director != null && director.isRedirect(5)) {
            return director.invocationDispatch(5, this, uuid, token) as Observable<TicketEntity>
        }
        val createTicketParam = HashMap<String, String?>()
        // Requests a ticket scoped to the bind_realname action for this account and game token.
        createTicketParam["action_type"] = "bind_realname"
        createTicketParam["account_id"] = uuid
        createTicketParam["game_token"] = token
        return AccountService.createTicket(HttpCompleteUtils.completeNotSign(createTicketParam))
    }

    /**
     * 身份证绑定
     * @param ticket
     * @param name
     * @param card
     * @return
     */
    private fun bindIdentityCard(ticket: String, name: String, card: String): Observable<BindRealNameEntity> {
        val director = m__m
        if (director != null && director.isRedirect(6)) {
            return director.invocationDispatch(6, this, ticket, name, card) as Observable<BindRealNameEntity>
        }
        // Name and number are encrypted separately, each with this fixed RSA public key.
        val publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"
        val encrypt_name = RSAUtils.encryptByPublicKey(name, publicKey)
        val encrypt_card = RSAUtils.encryptByPublicKey(card, publicKey)
        val map: HashMap<String, Any> = HashMap()
        map["ticket"] = ticket
        map["realname"] = encrypt_name
        map["identity"] = encrypt_card
        // Tells the server that realname and identity are RSA-encrypted with the key above.
        map["is_crypto"] = true
        return AccountService.bindRealName(HttpCompleteUtils.completeNotSign(map))
    }

    /**
     * 绑定成功
     */
    private fun bindSuccess(bindRealNameEntity: BindRealNameEntity?, uid: String?, token: String?) {
        val director = m__m
        if (director != null && director.isRedirect(7)) {
            director.invocationDispatch(7, this, bindRealNameEntity, uid, token)
            return
        }
        // The real-name callback reports success before any real-person check, so it fires even
        // when that check opens next.
        RealNameManager.getInstance().callback(true)

        if (bindRealNameEntity != null) {
            val loginEntity = LoginEntity()
            loginEntity.uid = uid
            loginEntity.token = token
            MDKAccountManager.getCurrentAccount()?.let {
                loginEntity.name = it.getNotNullName()
                loginEntity.mobile = it.getNotNullMobile()
                loginEntity.email = it.getNotNullEmail()
                loginEntity.emailVerify = it.getNotNullEmailVerify()
            }
            val phoneLoginEntity = PhoneLoginEntity(loginEntity)
            phoneLoginEntity.updateRealPeopleInfo(
                bindRealNameEntity.operation,
                bindRealNameEntity.getRealName(),
                bindRealNameEntity.getIdCard()
            )
            // When the response requires a real-person check, that flow takes over and this
            // interface stays open with no login result.
            if (phoneLoginEntity.needRealPerson()) {
                RealPersonManager.open(phoneLoginEntity, currentInterfaceId)
                return
            }
        }

        // The login result is only sent when this form was opened inside the login flow; the uid
        // and token are read from the current account again, not from the parameters.
        if (mIsLoginCallback) {
            LoginManager.getInstance().loginResult(
                MDKAccountManager.getCurrentAccount()?.uid,
                MDKAccountManager.getCurrentAccount()?.token,
                false
            )
        }
        // Closed last so the login result is sent before the form disappears.
        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
    }
}
