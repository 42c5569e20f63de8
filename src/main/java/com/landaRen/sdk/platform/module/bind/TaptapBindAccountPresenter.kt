package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.LoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaren.combo.support.ToastUtils

@Deprecated(message = "用不到了")
class TaptapBindAccountPresenter(
    activity: TaptapBindAccountActivity,
) : BaseMvpPresenter<TaptapBindAccountActivity, TaptapBindAccountModel>(
    activity,
    TaptapBindAccountModel()
) {
    var loginEntity: LoginEntity? = null

    /**
     * 用帐号密码登入后，创建票据并绑定 TapTap 帐号。
     */
    fun taptapBind(username: String, password: String, macKey: String?, kid: String?) {
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(MDKTools.getString("username_empty"))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MDKTools.getString("password_empty"))
            return
        }
        // Steps run strictly in sequence: login, then ticket creation with the returned uid and
        // token, then bind. Each later step starts only from the previous step's success callback.
        val subscription = mModel.login(username, password, null).subscribe(
            object :
                PhoneLoginEntityProgressSubscriber(mActivity.sdkActivity) {
                override fun onLoggedIn(parentEntity: PhoneLoginEntity) {
                    // Kept in a field so goRealNameOrBack can build the saved account after the
                    // bind finishes.
                    loginEntity = parentEntity.account
                    val account = loginEntity?.toAccount()
                    createTicket(parentEntity, username, account?.uid, account?.token, macKey, kid)
                }

                override fun getNoticeText(): String {
                    return MDKTools.getString("bind_request")
                }

                override fun showToast(msg: String?) {
                    ToastUtils.show(msg)
                }
            })
        // Adding every subscription to compositeSubscription lets the presenter dispose pending
        // requests together.
        compositeSubscription.add(subscription)
    }

    fun createTicket(
        parentEntity: PhoneLoginEntity,
        username: String,
        uid: String?,
        token: String?,
        macKey: String?,
        kid: String?,
    ) {
        val subscription = mModel.createTicket(uid, token).subscribe(
            object :
                ProgressSubscriber<TicketEntity>() {
                override fun call(ticketEntity: TicketEntity) {
                    // When isSuccess is false, the chain stops here without binding and without
                    // showing any message from this method.
                    if (ticketEntity.isSuccess) {
                        startBinding(parentEntity, username, ticketEntity.ticket, macKey, kid)
                    }
                }

                override fun getNoticeText(): String {
                    return MDKTools.getString("bind_request")
                }

                override fun showToast(msg: String?) {
                    ToastUtils.show(msg)
                }
            })
        compositeSubscription.add(subscription)
    }

    fun startBinding(
        parentEntity: PhoneLoginEntity,
        username: String,
        ticket: String?,
        macKey: String?,
        kid: String?,
    ) {
        val subscription = mModel.thirdPartyBind(ticket, macKey, kid).subscribe(
            object :
                ProgressSubscriber<Any?>() {
                override fun call(value: Any?) {
                    // 检查帐号是否需要重新激活
                    if (parentEntity.isReactiveRequired) {
                        MDKConfig.getInstance()
                            .loggingAccount = parentEntity.account.toAccount()
                        ReactivateManager.navigate()
                        return
                    }
                    goRealNameOrBack(parentEntity, username)
                }

                override fun getNoticeText(): String {
                    return MDKTools.getString("bind_request")
                }

                override fun showToast(msg: String?) {
                    ToastUtils.show(msg)
                }
            })
        compositeSubscription.add(subscription)
    }

    internal fun goRealNameOrBack(parentEntity: PhoneLoginEntity, username: String?) {
        // If the login returned no account, account is null here. Nothing is saved, and the
        // non-null assertion further down would throw.
        val account = loginEntity?.toAccount()
        account?.loginAccount = username
        // Type 2 marks an account that logs in with username and password.
        account?.type = 2
        MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(account)
        // The activity is finished before any follow-up flow opens, so those flows must not depend
        // on it.
        mActivity.sdkActivity.finish()

        // 履约实名绑定流程
        if (parentEntity.needBindRealName()) {
            // Success of the real-name flow only calls reportLoginSuccess; loginResult is not
            // called on this path.
            RealNameManager.getInstance().open(object : RealNameCallback {
                override fun onSuccess() {
                    reportLoginSuccess()
                }

                override fun onFailed() {
                }
            }, 5)
            return
        }

        // 履约实名修改流程
        if (parentEntity.needModifyRealName()) {
            ModifyRealNameManager.open(parentEntity)
        }

        // 履约真人认证流程
        if (parentEntity.needRealPerson()) {
            RealPersonManager.open(parentEntity)
            // The real-person flow takes over completion, so the login result is not reported from
            // here.
            return
        }
        LoginManager.getInstance().loginResult(account!!.uid, account.token, false)
        LoginSuccessTipsManager.getInstance().showOld()
        reportLoginSuccess()
    }

    private fun reportLoginSuccess() {
        if (!MDKConfig.getInstance().getInitConfig().isTemple) {
            if (MDKConfig.getInstance().initConfig.isUser) {
            }
        }
    }
}
