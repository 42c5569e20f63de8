package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.text.TextUtils

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.utils.Tools
import com.landaren.combo.support.ToastUtils

import rx.Subscription

/**
 * Presenter for binding a phone to a guest account: request a captcha, then log in by phone and
 * continue to reactivation, real-name binding or binding.
 */
@Deprecated(message = "使用plugin ui重构")
class GuestBindPhonePresenter(activity: GuestBindPhoneActivity) : BaseBindPresenter<GuestBindPhoneActivity, GuestBindPhoneModel>(activity, GuestBindPhoneModel()) {
    /**
     * Action returned by the captcha response; empty until a captcha request succeeds and reset to
     * empty when one fails, so login refuses to proceed without it.
     */
    var actionType = ""
    /**
     * Validates the number locally before the human-machine check, so empty or malformed input
     * never reaches the verification or the network.
     */
    fun getCaptcha(mobile: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MDKTools.getString("phone_empty"))
            return
        }
        if (!Tools.isPhone(mobile)) {
            ToastUtils.show(MDKTools.getString("invaild_phone"))
            return
        }
        ManMachineVerify.verify("/shield/api/loginCaptcha", "login", null, mobile, null, object : ManMachineVerify.MMVerifyCallback {
            override fun passed(verifyHeader: String?) {
                // The captcha request runs only after verification passes, carrying the header
                // that verification produced.
                realGetCaptcha(mobile, verifyHeader)
            }
        })
    }

    private fun realGetCaptcha(mobile: String?, verifyHeader: String?) {
        // The mobile value is non-null here because getCaptcha returns early on an empty number.
        val subscription = mModel.sendCapcha(mobile!!, verifyHeader).subscribe(object : ProgressSubscriber<LoginOrRegistCaptchaResp>() {
            override fun getNoticeText(): String {
                return MDKTools.getString("phone_message_request")
            }

            override fun call(loginOrRegistCaptchaResp: LoginOrRegistCaptchaResp) {
                ToastUtils.show(MDKTools.getString("captcha_success"))
                actionType = loginOrRegistCaptchaResp.getAction()
                mActivity.getCaptchaSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                actionType = ""
            }
        })
        // Added to the composite so the request can be released together with the presenter's
        // other subscriptions.
        compositeSubscription.add(subscription)
    }

    /**
     * Checks run in order (phone empty, phone format, captcha empty, captcha length, no captcha
     * requested), and only the first failure is shown as a toast.
     */
    fun login(mobile: String?, captcha: String?) {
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
        // A captcha must be exactly 6 characters, so "12345" and "1234567" are both rejected
        // before any request.
        if (captcha!!.length != 6) {
            ToastUtils.show(MDKTools.getString("invaild_captcha"))
            return
        }
        if (TextUtils.isEmpty(actionType)) {
            ToastUtils.show(MDKTools.getString("no_captcha"))
            return
        }
        val observable = mModel.phoneLogin(mobile!!, captcha, actionType)
        val subscription: Subscription = observable.subscribe(object : PhoneLoginEntityProgressSubscriber(mActivity.getSdkActivity()) {
            override fun getNoticeText(): String {
                return MDKTools.getString("phone_message_request")
            }

            override fun onLoggedIn(entity: PhoneLoginEntity) {
                val account: Account = entity.getAccount().toAccount()
                account.setLoginAccount(mobile)
                account.setType(1)
                val currentAccount = MDKAccountManager.getCurrentAccount()
                // Keeps the login time of the current account if there is one, otherwise 0.
                account.setLoginTime(if (currentAccount == null) 0L else currentAccount.getLoginTime())
                // The temporary account is set before branching so that every follow-up path can
                // read it; onError clears it back to null.
                MDKConfig.getInstance().setTempAccount(account)
                // Reactivation takes precedence over real-name binding, and binding proceeds only
                // when neither is required.
                if (entity.isReactiveRequired()) {
                    MDKConfig.getInstance().setLoggingAccount(account)
                    ReactivateManager.navigate()
                } else if (entity.needBindRealName()) {
                    // The current screen is closed before the real-name flow opens, and the
                    // captcha, uid and token are handed to it as extras.
                    mActivity.getSdkActivity().finish()
                    val intent = Intent()
                    intent.putExtra("code", captcha)
                    intent.putExtra("uid", account.getUid())
                    intent.putExtra("token", account.getToken())
                    RealNameManager.getInstance().open("com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity", intent, 3)
                } else {
                    startBinding()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                MDKConfig.getInstance().setTempAccount(null)
            }
        })
        compositeSubscription.add(subscription)
    }
}
