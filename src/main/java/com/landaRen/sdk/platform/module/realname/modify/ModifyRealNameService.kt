package com.landaRen.sdk.platform.module.realname.modify

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.EmailCaptchaRequest
import com.landaRen.sdk.platform.entity.ModifyRealNameEntity
import com.landaRen.sdk.platform.entity.ModifyRealNameRequest
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.entity.VerifyEmailCaptchaRequest
import com.landaRen.sdk.platform.entity.VerifyMobileCaptchaRequest
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.utils.RSAUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs the modify-real-name flow: get a ticket, send and verify a captcha, then submit the
 * encrypted new details under that ticket.
 */
object ModifyRealNameService {

    /**
     * Shared mutable state read by every call to pick trace codes and toast style, so setting it
     * affects requests already in flight.
     */
    @JvmField
    var REALNAME_TYPE = 2

    interface VerifyCallback {
        fun onSuccess()
        fun onTicketExpired()
        fun onFailed()
    }

    interface ModifyRealNameCallback {
        fun onSuccess(modifyRealNameEntity: ModifyRealNameEntity?)
        fun onTicketExpired()
        fun onFailed()
    }

    const val ACTION_TYPE = "modify_realname"

    // RSA public key used to encrypt the real name and identity code
    private const val PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"

    fun setRealNameType(type: Int) {
        REALNAME_TYPE = type
    }

    /**
     * 获取操作票据
     */
    fun requestTicket(uid: String, token: String, action: (String) -> Unit) {
        // The ticket is bound to ACTION_TYPE, and every later request sends the same action type,
        // so changing the constant affects the whole flow.
        val mParams = hashMapOf(
            "action_type" to ACTION_TYPE,
            "account_id" to uid,
            "game_token" to token
        )

        AccountService
            .createTicket(HttpCompleteUtils.completeNotSign(mParams))
            // Only a successful ticket reaches action; a failed request shows its message.
            .subscribe(RequestTicketSubscriber(action))
    }

    /**
     * @param ticket 上一步获取到的操作票据
     * @param captcha 验证码
     * 校验邮箱验证码
     */
    fun verifyEmailCaptcha(ticket: String, captcha: String, callback: VerifyCallback) {
        // Trace codes come in sets per step (start, success, and one failure code shared by expiry
        // and failure); keep them in step with the tracker.
        MDKInternalTracker.traceRealName(REALNAME_TYPE, 13)
        ticketCommonHandler(AccountService.verifyEmailCaptcha(VerifyEmailCaptchaRequest(ticket, ACTION_TYPE, captcha)),
            object : VerifyCallback {
                override fun onSuccess() {
                    MDKInternalTracker.traceRealName(REALNAME_TYPE, 14)
                    callback.onSuccess()
                }

                override fun onTicketExpired() {
                    MDKInternalTracker.traceRealName(REALNAME_TYPE, 15)
                    callback.onTicketExpired()
                }

                override fun onFailed() {
                    MDKInternalTracker.traceRealName(REALNAME_TYPE, 15)
                    callback.onFailed()
                }
            })
    }

    fun verifyMobileCaptcha(ticket: String, captcha: String, callback: VerifyCallback) {
        MDKInternalTracker.traceRealName(REALNAME_TYPE, 6)
        ticketCommonHandler(AccountService.verifyMobileCaptcha(VerifyMobileCaptchaRequest(ticket, ACTION_TYPE, captcha)),
            object : VerifyCallback {
                override fun onSuccess() {
                    MDKInternalTracker.traceRealName(REALNAME_TYPE, 7)
                    callback.onSuccess()
                }

                override fun onTicketExpired() {
                    MDKInternalTracker.traceRealName(REALNAME_TYPE, 8)
                    callback.onTicketExpired()
                }

                override fun onFailed() {
                    MDKInternalTracker.traceRealName(REALNAME_TYPE, 8)
                    callback.onFailed()
                }
            })
    }

    /**
     * The ticket must have passed captcha verification before this call.
     */
    fun modifyRealName(ticket: String, realName: String, identityCode: String, callback: ModifyRealNameCallback) {
        // Real name and identity code are each RSA-encrypted separately with PUBLIC_KEY, so
        // neither is sent as plain text.
        val encryptRealName = RSAUtils.encryptByPublicKey(realName, PUBLIC_KEY)
        val encryptIdentityCode = RSAUtils.encryptByPublicKey(identityCode, PUBLIC_KEY)
        modifyRealNameHandler(
            AccountService.modifyRealName(
                ModifyRealNameRequest(ticket, encryptRealName, encryptIdentityCode, true)
            ), callback
        )
    }

    /**
     * 发送邮箱验证码
     * @param ticket 上一步获取到的操作票据
     * @param email 邮箱
     * @param userName 用户名
     */
    fun emailCaptcha(ticket: String, email: String, userName: String, callback: VerifyCallback) {
        MDKInternalTracker.traceRealName(REALNAME_TYPE, 10)
        val mObserver = object : VerifyCallback {
            override fun onSuccess() {
                MDKInternalTracker.traceRealName(REALNAME_TYPE, 11)
                // Type 3 uses the plain ToastUtils toast; every other type goes through
                // ReplaceableUIManager with a positive style.
                if (REALNAME_TYPE == 3) {
                    ToastUtils.show(StringUtils.safeFormat(MDKTools.getString("send_mail_success"), email))
                } else {
                    ReplaceableUIManager.showToast(StringUtils.safeFormat(MDKTools.getString("send_mail_success"), email), "positive")
                }
                callback.onSuccess()
            }

            override fun onTicketExpired() {
                MDKInternalTracker.traceRealName(REALNAME_TYPE, 12)
                callback.onTicketExpired()
            }

            override fun onFailed() {
                MDKInternalTracker.traceRealName(REALNAME_TYPE, 12)
                callback.onFailed()
            }
        }

        // The captcha email is sent only after the man-machine check passes, and the pass token
        // from that check is attached to the request.
        val mmVerifyCallback = object : ManMachineVerify.MMVerifyCallback {
            override fun passed(passToken: String) {
                val observable = AccountService.emailCaptchaByTicket(passToken, EmailCaptchaRequest(ticket, ACTION_TYPE))
                ticketCommonHandler(observable, mObserver)
            }
        }

        ManMachineVerify.verify(
            "/shield/api/emailCaptchaByActionTicket",
            ACTION_TYPE,
            email,
            null,
            userName,
            mmVerifyCallback
        )
    }

    /**
     * 发送手机验证码
     */
    fun phoneCaptcha(ticket: String, phone: String, userName: String, callback: VerifyCallback) {
        MDKInternalTracker.traceRealName(REALNAME_TYPE, 3)
        val observer = object : VerifyCallback {
            override fun onSuccess() {
                MDKInternalTracker.traceRealName(REALNAME_TYPE, 4)
                if (REALNAME_TYPE == 3) {
                    ToastUtils.show(MDKTools.getString("captcha_success"))
                } else {
                    ReplaceableUIManager.showToast(MDKTools.getString("captcha_success"), "positive")
                }
                callback.onSuccess()
            }

            override fun onTicketExpired() {
                MDKInternalTracker.traceRealName(REALNAME_TYPE, 5)
                callback.onTicketExpired()
            }

            override fun onFailed() {
                MDKInternalTracker.traceRealName(REALNAME_TYPE, 5)
                callback.onFailed()
            }
        }

        // The phone number is only passed to the man-machine check; the captcha request itself
        // sends an empty mobile and identifies the account by the action ticket.
        val mmCallback = object : ManMachineVerify.MMVerifyCallback {
            override fun passed(passToken: String) {
                val mParams = hashMapOf(
                    "action_type" to ACTION_TYPE,
                    "action_ticket" to ticket,
                    "mobile" to "",
                    "safe_mobile" to false
                )
                val body = HttpCompleteUtils.completeNotSign(mParams)
                val observable = AccountService.sendCaptcha(passToken, body)
                ticketCommonHandler(observable, observer)
            }
        }

        ManMachineVerify.verify(
            "/shield/api/mobileCaptcha",
            ACTION_TYPE,
            null,
            phone,
            userName,
            mmCallback
        )
    }

    /**
     * 公用处理
     */
    private fun ticketCommonHandler(
        observable: Observable<BaseResponse<Any>>,
        callback: VerifyCallback
    ) {
        // Work runs on the io scheduler and results arrive on the main thread, so callbacks may
        // update UI and show toasts directly.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .timeout(20L, TimeUnit.SECONDS)
            .retry(3L)
            .subscribe(object : ProgressSubscriber<BaseResponse<Any>>() {
                override fun call(t: BaseResponse<Any>?) {
                    verifyTicketResponse(t, callback)
                }
            })
    }

    private fun modifyRealNameHandler(
        observable: Observable<BaseResponse<ModifyRealNameEntity>>,
        callback: ModifyRealNameCallback
    ) {
        // Same chain as ticketCommonHandler: at most four attempts of 20 seconds each, with the
        // result delivered on the main thread.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .timeout(20L, TimeUnit.SECONDS)
            .retry(3L)
            .subscribe(object : ProgressSubscriber<BaseResponse<ModifyRealNameEntity>>() {
                override fun call(t: BaseResponse<ModifyRealNameEntity>?) {
                    // A null response invokes no callback at all, so the caller is never told the
                    // request finished; anything waiting on the callback stays waiting.
                    if (t == null) {
                        return
                    }
                    if (t.isSuccess()) {
                        callback.onSuccess(t.data)
                    } else {
                        // ticket失效
                        if (t.retCode == -276) {
                            callback.onTicketExpired()
                        } else {
                            if (REALNAME_TYPE == 3) {
                                ToastUtils.show(t.message())
                            } else {
                                ReplaceableUIManager.showToast(t.message())
                            }
                            callback.onFailed()
                        }
                    }
                }

                // Overrides the subscriber's toast so error messages follow the same split as
                // responses: type 3 uses ToastUtils, other types use the replaceable UI with a
                // negative style.
                override fun showToast(msg: String?) {
                    if (REALNAME_TYPE == 3) {
                        ToastUtils.show(msg)
                    } else {
                        ReplaceableUIManager.showToast(msg ?: "", "negative")
                    }
                }
            })
    }

    /**
     * Shared result mapping for captcha send and verify: success, ticket expired (-276), or any
     * other failure, which shows the server message first.
     */
    private fun verifyTicketResponse(t: BaseResponse<Any>?, callback: VerifyCallback) {
        if (t == null) {
            return
        }
        if (t.isSuccess()) {
            callback.onSuccess()
        } else {
            // ticket失效
            if (t.retCode == -276) {
                callback.onTicketExpired()
            } else {
                // Type 3 shows the plain ToastUtils toast; other types use the replaceable UI.
                if (REALNAME_TYPE == 3) {
                    ToastUtils.show(t.message())
                } else {
                    ReplaceableUIManager.showToast(t.message())
                }
                callback.onFailed()
            }
        }
    }
}
