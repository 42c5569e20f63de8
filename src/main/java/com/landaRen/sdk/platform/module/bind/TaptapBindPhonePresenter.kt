package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.Tools
import com.landaren.combo.support.ToastUtils

class TaptapBindPhonePresenter(activity: TaptapBindPhoneActivity) : BaseMvpPresenter<TaptapBindPhoneActivity, TaptapBindPhoneModel>(activity, TaptapBindPhoneModel())  {
    var loginEntity: PhoneLoginEntity? = null
    var actionType = ""

    fun createTicket(loginAccount: String,
                     uid: String?,
                     token: String?,
                     macKey: String?,
                     kid: String?) {
        val subscribe = mModel.createTicket(uid, token).subscribe(object : ProgressSubscriber<TicketEntity>() {
            override fun call(ticketEntity: TicketEntity) {
                // When the ticket response is not successful, nothing further happens: binding
                // does not start and no message is shown from this method.
                if (ticketEntity.isSuccess()) {
                    startBinding(loginAccount, ticketEntity.getTicket(), macKey, kid)
                }
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun showToast(msg: String?) {
                ToastUtils.show(msg);
            }

        })
        // Each subscription is added to compositeSubscription so the presenter can release them
        // together.
        compositeSubscription.add(subscribe)
    }

    fun startBinding(loginAccount: String,
                     ticket: String?,
                     macKey: String?,
                     kid: String?) {
        val thirdPartyBind = mModel.thirdPartyBind(ticket, macKey, kid)
        val subscribe = thirdPartyBind.subscribe(object : ProgressSubscriber<Any>() {
            override fun call(any: Any?) {
                goRealNameOrBack(loginAccount)
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun showToast(msg: String?) {
                ToastUtils.show(msg)
            }

            // A failed bind clears tempAccount, which taptapBind set after the phone login. A
            // repeated bind shows its own toast and closes the dialog, while every other error
            // falls back to the default handling.
            override fun onError(e: Throwable?) {
                MDKConfig.getInstance().tempAccount = null
                if (e is APIException && e.isBindRepeated()) {
                    ToastUtils.show(MDKTools.getString("taptap_tips_phone_bind_repeated"))
                    dismissDialog()
                } else {
                    super.onError(e)
                }
            }
        })
        compositeSubscription.add(subscribe)
    }

    fun getCaptcha(mobile: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MDKTools.getString("phone_empty"))
            return
        }
        if (!Tools.isPhone(mobile)) {
            ToastUtils.show(MDKTools.getString("invaild_phone"))
            return
        }

        MDKInternalTracker.trace(MDKInternalTracker.BIND_CAPTCHA)
        // The captcha is requested only after the man-machine check passes. Its header is
        // forwarded so the send request can carry the verification result.
        ManMachineVerify.verify(mActivity.sdkActivity,
                "/shield/api/loginCaptcha", "login", null, mobile, null,
                object : ManMachineVerify.MMVerifyCallback {
                    override fun passed(header: String?) {
                        realGetCaptcha(mobile, header)
                    }
                })
    }

    private fun realGetCaptcha(mobile: String?, verifyHeader: String?) {
        // The mobile number was already checked as non-empty and a valid phone in getCaptcha, so
        // the non-null assertion holds on this path.
        val subscribe = mModel.sendCapcha(mobile!!, verifyHeader).subscribe(object : ProgressSubscriber<LoginOrRegistCaptchaResp>() {
            override fun call(loginOrRegistCaptchaResp: LoginOrRegistCaptchaResp) {
                ToastUtils.show(MDKTools.getString("captcha_success"))
                actionType = loginOrRegistCaptchaResp.getAction()
                mActivity.getCaptchaSuccess()
                MDKInternalTracker.trace(MDKInternalTracker.BIND_CAPTCHA_SUCCESS)
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("phone_message_request")
            }

            override fun showToast(msg: String?) {
                ToastUtils.show(msg)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                actionType = ""
                MDKInternalTracker.trace(MDKInternalTracker.BIND_CAPTCHA_FAILED)
            }
        })
        compositeSubscription.add(subscribe)
    }

    fun taptapBind(mobile: String?,
                   captcha: String?,
                   macKey: String?,
                   kid: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MDKTools.getString("phone_empty"))
            return
        }
        if (!Tools.isPhone(mobile)) {
            ToastUtils.show(MDKTools.getString("invaild_phone"))
            return
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.show(MDKTools.getString("captcha_empty"))
            return
        }
        // Captchas must be exactly 6 characters. Because captcha was already checked for
        // emptiness, the safe call cannot yield null here.
        if (captcha?.length != 6) {
            ToastUtils.show(MDKTools.getString("invaild_captcha"))
            return
        }
        // actionType is filled only by a successful captcha request and reset to empty when that
        // request fails. Binding is therefore refused until a captcha has actually been sent.
        if (TextUtils.isEmpty(actionType)) {
            ToastUtils.show(MDKTools.getString("no_captcha"))
            return
        }

        MDKInternalTracker.trace(MDKInternalTracker.BIND_REQUEST)
        val phoneLogin = mModel.phoneLogin(mobile!!, captcha, actionType)
        val subscribe = phoneLogin.subscribe(object : PhoneLoginEntityProgressSubscriber(mActivity.sdkActivity) {
            override fun onLoggedIn(entity: PhoneLoginEntity) {
                MDKInternalTracker.trace(MDKInternalTracker.BIND_REQUEST_SUCCESS)
                loginEntity = entity
                val account = entity.getAccount().toAccount();
                MDKConfig.getInstance().tempAccount = account
                // An account that needs reactivation does not go on to ticket creation. It becomes
                // the logging account, reactivation is handed macKey and kid, and this screen
                // finishes.
                if (entity.isReactiveRequired()) {
                    // 进行激活账号操作
                    MDKConfig.getInstance().loggingAccount = account
                    ReactivateManager.tapNavigate(macKey, kid)
                    mActivity.sdkActivity.finish()
                } else {
                    // uid and token are taken from the freshly logged-in phone account. The ticket
                    // created from them is what thirdPartyBind later links to the macKey and kid.
                    createTicket(mobile, entity.getAccount()?.getUid(), entity.getAccount()?.getToken(), macKey, kid)
                }
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun showToast(msg: String?) {
                ToastUtils.show(msg)
            }


            // The failure is traced before the default handling runs, and any temporary account
            // left over from an earlier attempt is cleared.
            override fun onError(e: Throwable?) {
                MDKInternalTracker.trace(MDKInternalTracker.BIND_REQUEST_FAILED)
                super.onError(e)
                MDKConfig.getInstance().tempAccount = null
            }

        })
        compositeSubscription.add(subscribe)
    }

    private fun goRealNameOrBack(loginAccount: String) {
        // loginEntity is set only by a successful phoneLogin in taptapBind, so this path depends
        // on that call having completed first. The later loginEntity!! reads throw if it is still
        // null.
        val account = loginEntity?.getAccount()?.toAccount()
        account?.setLoginAccount(loginAccount)
        // The saved account is marked with type 1 and records the phone number it was bound with,
        // then becomes the current account.
        account?.setType(1)
        MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(account))
        // Every branch here ends by finishing the activity, so the bind screen closes whichever
        // follow-up runs. The order of checks matters: binding real name wins over modifying it,
        // and both win over real-person checks. The plain login result goes out only when none of
        // the three is required.
        if (this.loginEntity!!.needBindRealName()) {
            RealNameManager.getInstance().open(object : RealNameCallback {
                override fun onSuccess() {}

                override fun onFailed() {}
            }, 5)
            mActivity.sdkActivity.finish()
        } else if (this.loginEntity!!.needModifyRealName()) {
            ModifyRealNameManager.open(this.loginEntity!!)
            mActivity.sdkActivity.finish()
        } else {
            if (this.loginEntity!!.needRealPerson()) {
                RealPersonManager.open(this.loginEntity!!)
                mActivity.sdkActivity.finish()
            } else {
                LoginManager.getInstance()
                        .loginResult(account!!.getUid(), account.getToken(), false)
                mActivity.sdkActivity.finish()
            }
        }
    }
}
