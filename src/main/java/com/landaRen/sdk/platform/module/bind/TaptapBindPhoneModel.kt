package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.support.utils.Base64Utils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.RSAUtils
import rx.Observable

/**
 * Account requests used by the TapTap phone-binding screen; every phone number is sent with area
 * code +86.
 */
class TaptapBindPhoneModel : ApiContract.AccountLogin,
    ApiContract.BasePhoneLoginWithManMachineVerify, ApiContract.CreateTicket,
    ApiContract.ThirdPartyBind {
    override fun phoneLogin(mobile: String, captcha:String, action: String): Observable<PhoneLoginEntity> {
        val map = hashMapOf<String, String>()
        map["mobile"] = mobile
        map["captcha"] = captcha
        map["action"] = action
        map["area"] = "+86"
        return AccountService.phoneLogin(map)
    }

    /**
     * A null verifyHeader is passed straight on to sendLoginCaptcha.
     */
    override fun sendCapcha(phoneNum: String, verifyHeader: String? ): Observable<LoginOrRegistCaptchaResp> {
        val map = hashMapOf<String, String>()
        map["mobile"] = phoneNum
        map["area"]= "+86"
        return AccountService.sendLoginCaptcha(verifyHeader, map)
    }

    override fun createTicket(uuid: String?, token: String?): Observable<TicketEntity> {
        val map = hashMapOf(
                "action_type" to "bind_third",
                "account_id" to uuid,
                "game_token" to token)
        // The ticket returned here is meant for thirdPartyBind, as its action_type says.
        return AccountService.createTicket(HttpCompleteUtils.completeNotSign(map))
    }

    /**
     * Null macKey, kid or ticket values are put into the maps unchanged, and the request is still
     * sent.
     */
    override fun thirdPartyBind(ticket: String?, macKey: String?, kid: String?): Observable<Any> {
        val accessToken = HashMap<String,Any?>()
        accessToken["mac_key"] = macKey
        accessToken["kid"] = kid
        accessToken["client_id"] = MDKConfig.getInstance().gameConfig.taptapClientId

        val map: MutableMap<String, Any?> = HashMap()
        map["action_ticket"] = ticket
        map["thirdparty"] = "tp" // taptap类型固定为tp
        // The TapTap token fields are serialized to JSON, then Base64-encoded, and sent as one
        // access_token string.
        map["access_token"] = Base64Utils.encode(GsonUtils.toString(accessToken).toByteArray())

        // The bind request is signed, while createTicket and login go out unsigned.
        return AccountService.taptapBind(HttpCompleteUtils.completeSign(map))
    }

    override fun login(
        username: String,
        password: String,
        headers: String?
    ): Observable<PhoneLoginEntity> {
        // The password is encrypted with the embedded RSA public key, and is_crypto tells the
        // server it is ciphertext.
        val vPsw = RSAUtils.encryptByPublicKey(
            password, "MIGfMA0GCStBWKu8MLZQKOFRD4ITWWESqFIOxUYRmphvRVPR6ZTxe/zamQM+FQs2rT9AsfQIoowd4WNX9uWzRVrAzctxGlvfGXXMcZJ6J2pqRKA3nOF3bBra8kRrB0gm\n8XaMZlvjko63nFVnjj3PkcZJQomWBUCG74ZjMwVWI9Bs/bjtSrawfLJSnGKmBm+B\nMqGj51cImSZbrb+aJUXICIRZ\n"
        )
        val map: MutableMap<String, Any> =
            HashMap()
        map["account"] = username
        map["password"] = vPsw
        map["is_crypto"] = true
        return AccountService.login(headers, HttpCompleteUtils.completeNotSign(map))
    }
}
