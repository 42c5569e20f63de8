package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaren.combo.support.ToastUtils

@Deprecated("使用plugin ui重构")
class VerifyEmailPresenter(activity: VerifyEmailActivity) :
    BaseMvpPresenter<VerifyEmailActivity, VerifyEmailModel>(activity, VerifyEmailModel()) {

    /**
     * Empty until a ticket request succeeds; verify refuses to run while it is still empty.
     */
    var ticket = ""

    fun getCaptcha(uid: String?, token: String?) {
        val subscription = mModel.createTicket(uid, token).subscribe(object : ProgressSubscriber<TicketEntity>(){
            override fun call(ticketEntity: TicketEntity?) {
                // A null or unsuccessful ticket response is ignored, so no captcha is sent and no
                // message is shown here.
                if (ticketEntity != null && ticketEntity.isSuccess) {
                    ticket = ticketEntity.ticket

                    sendCaptcha(ticketEntity.ticket)
                }
            }
        })

        compositeSubscription.add(subscription)
    }

    // The email captcha is only requested after the man-machine verification has passed
    private fun sendCaptcha(ticket: String) {
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_CAPTCHA)
        ManMachineVerify.verify("/shield/api/emailCaptchaByActionTicket",
            "bind_mobile",
            null,
            null,
            null,
            object : ManMachineVerify.MMVerifyCallback{
                override fun passed(header: String) {

                    // This runs only once man-machine verification passes; its header authorises
                    // the captcha send.
                    val subscription = mModel.sendCaptcha(
                        "bind_mobile",
                        ticket,
                        null,
                        true,
                        header
                    ).subscribe(object : ProgressSubscriber<Any>(){
                        override fun call(ok: Any?) {
                            // The resend countdown starts only after the server accepts the send,
                            // not when the button is pressed.
                            mActivity.mLayout?.startTiming()
                            MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_CAPTCHA_SUCCESS)
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_CAPTCHA_FAILED)
                        }
                    })

                    compositeSubscription.add(subscription)
                }

            })
    }

    fun verify(captcha: String?) {
        // Null is treated as empty so that the empty-captcha check below covers both.
        val captchaMayNull = captcha ?: ""


        // The empty captcha is checked before the missing ticket, so a blank field shows its own
        // message first.
        if (TextUtils.isEmpty(captchaMayNull)) {
            ToastUtils.show(
                MDKTools.getString("captcha_mail_empty")
            )
            return
        } else if (TextUtils.isEmpty(ticket)) {
            ToastUtils.show(
                MDKTools.getString("no_captcha")
            )
            return
        }

        // Only the length is checked here, so any six characters pass, e.g. "12ab34".
        if (captchaMayNull.length != 6) {
            ToastUtils.show(
                MDKTools.getString("invaild_mail_captcha")
            )
            return
        }

        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_VERIFY)
        val subscription = mModel.verifyEmail("bind_mobile", ticket, captchaMayNull).subscribe(object : ProgressSubscriber<Any>(){
            override fun call(ok: Any?) {
                // The screen closes before onSuccess is called, so the callback runs after finish
                // has been requested.
                mActivity.sdkActivity.finish()
                BindManager.getInstance().verifyEmailCallback?.onSuccess()
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_VERIFY_SUCCESS)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_VERIFY_FAILED)
            }
        })

        compositeSubscription.add(subscription)
    }
}
