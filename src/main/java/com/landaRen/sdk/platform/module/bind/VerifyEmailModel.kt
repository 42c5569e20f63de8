package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.entity.EmailCaptchaRequest
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.entity.VerifyEmailCaptchaRequest
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import rx.Observable

class VerifyEmailModel : ApiContract.CreateTicket, ApiContract.SendCaptchaWithManMachineVerify,
    ApiContract.VerifyEmail {
    override fun sendCaptcha(
        actionType: String,
        ticket: String,
        mobile: String?,
        safeMobile: Boolean,
        verifyHeader: String
    ): Observable<Any> {
        // Man-machine verification result travels as a header, separate from the ticket and action
        // type in the body.
        val entity = EmailCaptchaRequest(ticket, actionType)
        return RxJavaObservableAdapter.compose(AccountService.emailCaptchaByTicket(verifyHeader, entity))
    }

    override fun createTicket(uuid: String?, token: String?): Observable<TicketEntity> {
        // Values are nullable, so a missing uid or token is still sent as a key in the map.
        val params: MutableMap<String, String?> = HashMap()
        // Ticket is created for the same "bind_mobile" action that the captcha send and verify
        // calls use.
        params["action_type"] = "bind_mobile"
        params["account_id"] = uuid
        params["game_token"] = token
        // Parameters are completed without a signature before the request.
        return (AccountService.createTicket(HttpCompleteUtils.completeNotSign(params)))
    }

    override fun verifyEmail(actionType: String, ticket: String, captcha: String): Observable<Any> {
        return RxJavaObservableAdapter.compose(AccountService.verifyEmailCaptcha(VerifyEmailCaptchaRequest(ticket, actionType, captcha)))
    }
}
