package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaRen.support.utils.Tools
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/**
 * Binds a safe phone in three steps: create a ticket from uid and token, send a captcha under that
 * ticket, then bind.
 */
class NewBindSafePhonePresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    /**
     * Set only after a successful ticket response; bind refuses to proceed while it is empty.
     */
    private var ticket: String? = null
    private val model: BindSafePhoneModel = BindSafePhoneModel()
    fun getCaptcha(mobile: String?, uid: String?, token: String?, callback: IGetCaptchaCallback) {
        if (TextUtils.isEmpty(mobile)) {
            ReplaceableUIManager.showToast(MDKTools.getString("phone_empty"))
            return
        }
        if (!Tools.isPhone(mobile)) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_phone"))
            return
        }
        // A null or unsuccessful ticket response ends the flow with onFailed and no toast, and
        // the stored ticket is left unchanged.
        val subscription = model.createTicket(getUid(uid), getToken(token))
                .subscribe(object : ProgressSubscriber<TicketEntity?>() {
                    override fun call(ticket: TicketEntity?) {
                        if (ticket == null || !ticket.isSuccess()) {
                            callback.onFailed()
                            return
                        }
                        this@NewBindSafePhonePresenter.ticket = ticket.getTicket()
                        sendCaptcha(ticket.getTicket(), mobile, callback)
                    }
                })
        compositeSubscription.add(subscription)

    }

    /**
     * Tracks the captcha attempt before human-machine verification, so an attempt is recorded even
     * when verification is never passed.
     */
    private fun sendCaptcha(ticket: String?, mobile: String?, callback: IGetCaptchaCallback) {
        // 验证码埋点
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_CAPTCHA)
        ManMachineVerify.verify("/shield/api/mobileCaptcha", "bind_mobile", null, mobile, null, object : ManMachineVerify.MMVerifyCallback {
            override fun passed(verifyHeader: String?) {
                // The captcha is sent with the "bind_mobile" action under the ticket just created,
                // so it is tied to that ticket.
                val subscription = model.sendCaptcha("bind_mobile", ticket, mobile,
                        true, verifyHeader)
                        .subscribe(object : ProgressSubscriber<Any?>() {
                            override fun call(o: Any?) {
                                callback.onSuccess()
                                // 验证码埋点成功
                                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_CAPTCHA_SUCCESS)
                            }

                            override fun onError(e: Throwable?) {
                                super.onError(e)
                                callback.onFailed()
                                // 验证码埋点失败
                                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_CAPTCHA_FAILED)
                            }
                        })
                compositeSubscription.add(subscription)
            }
        })
    }

    /**
     * The ticket check comes before the captcha checks, so a missing captcha request is reported
     * ahead of a malformed code.
     */
    fun bind(mobile: String?, captcha: String?, uid: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ReplaceableUIManager.showToast(MDKTools.getString("phone_empty"))
            return
        }
        if (!Tools.isPhone(mobile)) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_phone"))
            return
        }
        if (TextUtils.isEmpty(ticket)) {
            ReplaceableUIManager.showToast(MDKTools.getString("no_captcha"))
            return
        }
        if (TextUtils.isEmpty(captcha)) {
            ReplaceableUIManager.showToast(MDKTools.getString("captcha_empty"))
            return
        }
        // The captcha must be exactly 6 characters long.
        if (captcha!!.length != 6) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_captcha"))
            return
        }
        // 执行绑定手机
        startBindSafeMobile(captcha, mobile, ticket, uid)
    }

    private fun startBindSafeMobile(captcha: String, mobile: String?, ticket: String?, uid: String?) {
        // 绑定手机埋点
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_VERIFY)
        val subscription = model.bindMobile(captcha, mobile, ticket, getUid(uid)).subscribe(object : ProgressSubscriber<Any?>() {
            override fun getNoticeText(): String {
                return MDKTools.getString("bind_request")
            }

            override fun call(o: Any?) {
                // The registered bind callback is optional; when none is set, success is still
                // tracked and the interface is still closed.
                val callback = BindManager.getInstance().bindSafePhoneCallback
                callback?.onSuccess()
                // 绑定手机埋点成功
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_VERIFY_SUCCESS)
                // The interface closes only on success; on error it stays open so the user can
                // retry.
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // 绑定手机埋点失败
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_VERIFY_FAILED)
            }
        })
        compositeSubscription.add(subscription)
    }

    /**
     * Returns its argument unchanged.
     */
    private fun getToken(token: String?): String? {
        return token
    }

    private fun getUid(uid: String?): String? {
        return uid
    }

    interface IGetCaptchaCallback {
        fun onSuccess()
        fun onFailed()
    }
}
