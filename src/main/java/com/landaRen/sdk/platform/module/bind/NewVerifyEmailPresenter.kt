package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class NewVerifyEmailPresenter(
    currentInterfaceId: String
) : BaseInterfacePresenter(currentInterfaceId) {
    private var model: VerifyEmailModel = VerifyEmailModel()
    /**
     * Stays empty until a ticket request succeeds; verify refuses to run while it is empty.
     */
    private var ticket = ""

    interface IGetCaptchaCallback {
        fun onSuccess()

        fun onFailed()
    }

    /**
     * A failed ticket request is left to the base error handling here, so callback is not invoked;
     * an unsuccessful ticket response reports onFailed.
     */
    fun getCaptcha(uid: String?, token: String?, callback: IGetCaptchaCallback) {

        compositeSubscription.add(
            model.createTicket(uid, token).subscribe(object : ProgressSubscriber<TicketEntity?>() {
                override fun call(t: TicketEntity?) {
                    if (t?.isSuccess == true) {
                        ticket = t.ticket
                        sendCaptcha(t.ticket, callback)

                    } else {
                        callback.onFailed()
                    }
                }
            })
        )
    }


    /**
     * A human-machine check runs first. The captcha request goes out only from passed(), carrying
     * the returned header.
     */
    private fun sendCaptcha(ticket: String, callback: IGetCaptchaCallback) {
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_CAPTCHA)
        ManMachineVerify.verify(
            "/shield/api/emailCaptchaByActionTicket",
            "bind_mobile",
            null,
            null,
            null,
            object : ManMachineVerify.MMVerifyCallback {
                override fun passed(header: String) {
                    compositeSubscription.add(
                        model.sendCaptcha("bind_mobile", ticket, null, true, header)
                            .subscribe(object : ProgressSubscriber<Any?>() {
                                override fun call(t: Any?) {
                                    callback.onSuccess()
                                    MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_CAPTCHA_SUCCESS)
                                }

                                override fun onError(e: Throwable?) {
                                    super.onError(e)
                                    callback.onFailed()
                                    MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_CAPTCHA_FAILED)
                                }
                            })
                    )
                }
            }
        )
    }

    /**
     * The checks run in order: empty input, then no ticket yet, then a length other than 6. Only
     * the first failing check shows a toast. For example, "123" with a ticket reports the invalid
     * length.
     */
    fun verify(captchaMayNull: String?) {
        val captcha = captchaMayNull ?: ""
        if (TextUtils.isEmpty(captcha)) {
            ReplaceableUIManager.showToast(MDKTools.getString("captcha_mail_empty"))
            return
        } else if (TextUtils.isEmpty(ticket)) {
            ReplaceableUIManager.showToast(MDKTools.getString("no_captcha"))
            return
        } else if (captcha.length != 6) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_mail_captcha"))
            return
        }

        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_VERIFY)
        compositeSubscription.add(
            model.verifyEmail(
                "bind_mobile",
                ticket, captcha
            )
                .subscribe(object : ProgressSubscriber<Any>() {
                    // The callback fires before the interface closes, so the listener runs while
                    // this presenter is still active.
                    override fun call(t: Any?) {
                        BindManager.getInstance().verifyEmailCallback?.onSuccess()
                        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_VERIFY_SUCCESS)
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    }

                    // On failure the screen stays open for another attempt; only the base error
                    // handling and a trace run.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_VERIFY_FAILED)

                    }
                })
        )
    }
}
