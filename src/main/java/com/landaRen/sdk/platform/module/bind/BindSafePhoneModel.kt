package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter

import rx.Observable

/**
 * @Description: 绑定安全手机
 */
class BindSafePhoneModel : ApiContract.BindMobile, ApiContract.CreateTicket,
        ApiContract.SendCaptchaWithManMachineVerify {

    /**
     * Passes the man-machine verify header through to the request; safeMobile marks the code as
     * one for the account's safe mobile.
     */
    override fun sendCaptcha(actionType: String?, ticket: String?, mobile: String?, safeMobile: Boolean, verifyHeader: String?): Observable<Any> {
        val map = hashMapOf<String, Any?>(
                "action_type" to actionType,
                "action_ticket" to ticket,
                "mobile" to mobile,
                "safe_mobile" to safeMobile
        )
        // Only this call goes through RxJavaObservableAdapter.compose; createTicket and bindMobile
        // return the service observable as is.
        return RxJavaObservableAdapter.compose(AccountService.sendCaptcha(verifyHeader, HttpCompleteUtils.completeNotSign(map)))
    }

    /**
     * The ticket is always requested for the "bind_mobile" action, so it only fits the bind flow
     * below.
     */
    override fun createTicket(uuid: String?, token: String?): Observable<TicketEntity> {
        val map = hashMapOf<String, Any?>(
                "action_type" to "bind_mobile",
                "account_id" to uuid,
                "game_token" to token
        )
        return AccountService.createTicket(HttpCompleteUtils.completeNotSign(map))
    }

    /**
     * The area code is fixed at "+86", so only numbers under that code are sent.
     */
    override fun bindMobile(captcha: String?, mobile: String?, ticket: String?, uid: String?): Observable<Any> {
        val map = hashMapOf<String, Any?>(
                "area_code" to "+86",
                "captcha" to captcha,
                "mobile" to mobile,
                "ticket" to ticket,
                "uid" to uid)
        return AccountService.bindMobile(HttpCompleteUtils.completeNotSign(map))
    }
}
