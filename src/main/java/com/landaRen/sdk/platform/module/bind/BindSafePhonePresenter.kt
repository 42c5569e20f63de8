package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaRen.support.utils.Tools
import com.landaren.combo.support.ToastUtils

import rx.Subscription

/**
 * @Description: 绑定安全手机，Presenter
 */
@Deprecated("使用plugin ui重构")
class BindSafePhonePresenter(activity: BindSafePhoneActivity)
    : BaseMvpPresenter<BindSafePhoneActivity, BindSafePhoneModel>(activity, BindSafePhoneModel()) {

    /**
     * Holds the ticket from the last successful createTicket; bind() refuses to run while it is
     * empty, so the user must request a captcha first.
     */
    private var ticket: String? = null

    fun getCaptcha(mobile: String?, uid: String?, token: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MDKTools.getString("phone_empty"))
            return
        }
        // Empty and malformed numbers are rejected before any request, each with its own toast.
        if (!Tools.isPhone(mobile)) {
            ToastUtils.show(MDKTools.getString("invaild_phone"))
            return
        }
        val subscription: Subscription = mModel.createTicket(getUid(uid), getToken(token)).subscribe(object : ProgressSubscriber<TicketEntity>() {
            override fun call(t: TicketEntity?) {
                // A failed or null ticket response stops the flow here: no ticket is stored and no
                // captcha is sent.
                if (t?.isSuccess() == true) {
                    ticket = t.ticket
                    sendCaptcha(t.ticket, mobile)
                }
            }
        })
        // Added to compositeSubscription so the presenter can drop the request together with its
        // other requests.
        compositeSubscription.add(subscription)
    }

    private fun sendCaptcha(ticket: String?, mobile: String?) {
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_CAPTCHA)
        // The captcha is only sent once the verify callback passes, with the header it hands back;
        // no other outcome is handled here.
        ManMachineVerify.verify("/shield/api/mobileCaptcha", "bind_mobile", null, mobile, null, object : ManMachineVerify.MMVerifyCallback {
            override fun passed(verifyHeader: String?) {
                val subscription: Subscription = mModel.sendCaptcha("bind_mobile", ticket, mobile, true, verifyHeader).subscribe(object : ProgressSubscriber<Any>() {
                    override fun call(t: Any?) {
                        // The resend countdown starts only after the server accepts the send
                        // request.
                        mActivity.mLayout.startTiming()
                        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_CAPTCHA_SUCCESS)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_CAPTCHA_FAILED)
                    }
                })
                compositeSubscription.add(subscription)
            }
        })
    }

    fun bind(mobile: String?, captcha: String?, uid: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MDKTools.getString("phone_empty"))
            return
        }
        if (!Tools.isPhone(mobile)) {
            ToastUtils.show(MDKTools.getString("invaild_phone"))
            return
        }
        // Checked before the captcha, so a user who never asked for a code is told that first.
        if (TextUtils.isEmpty(ticket)) {
            ToastUtils.show(MDKTools.getString("no_captcha"))
            return
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.show(MDKTools.getString("captcha_empty"))
            return
        }
        // Codes must be exactly 6 characters; the !! holds because isEmpty already returned for
        // null.
        if (captcha!!.length != 6) {
            ToastUtils.show(MDKTools.getString("invaild_captcha"))
            return
        }
        startBindSafeMobile(captcha, mobile, ticket, uid)
    }

    private fun startBindSafeMobile(captcha: String?, mobile: String?, ticket: String?, uid: String?) {
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_VERIFY)
        val subscription: Subscription = mModel.bindMobile(captcha, mobile, ticket, getUid(uid)).subscribe(object : ProgressSubscriber<Any>() {
            override fun call(t: Any?) {
                // The screen is closed before the success callback runs, and the trace is logged
                // last.
                mActivity.sdkActivity.finish()
                BindManager.getInstance().bindSafePhoneCallback?.onSuccess()
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_VERIFY_SUCCESS)
            }

            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_VERIFY_FAILED)
            }
        })
        compositeSubscription.add(subscription)
    }

    /**
     * Both helpers return their argument unchanged.
     */
    private fun getUid(uid: String?): String? = uid

    private fun getToken(token: String?) = token

}
