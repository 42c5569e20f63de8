package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.support.utils.Base64Utils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.RSAUtils

import kotlin.text.Charsets

import rx.Observable

/**
 * Supplies the three network calls of the TapTap bind flow: password login, ticket creation and
 * the third-party bind request.
 */
class TaptapBindAccountModel : ApiContract.AccountLogin, ApiContract.CreateTicket,
    ApiContract.ThirdPartyBind {
    override fun createTicket(uuid: String?, token: String?): Observable<TicketEntity> {
        // The ticket request is built with completeNotSign, while the bind request below uses
        // completeSign.
        val map: MutableMap<String?, String?> = HashMap()
        // The "bind_third" action type asks for a ticket that the later bind call passes back as
        // action_ticket.
        map["action_type"] = "bind_third"
        map["account_id"] = uuid
        map["game_token"] = token
        return AccountService.createTicket(HttpCompleteUtils.completeNotSign(map))
    }

    override fun thirdPartyBind(
        ticket: String?,
        macKey: String?,
        kid: String?,
    ): Observable<Any> {
        // These three values are serialized to JSON, UTF-8 encoded and Base64 encoded into
        // access_token, so their keys must match what the server parses.
        val tokenMap = HashMap<String?, Any?>()
        tokenMap["mac_key"] = macKey
        tokenMap["kid"] = kid
        tokenMap["client_id"] =
            MDKConfig.getInstance().getGameConfig().taptapClientId
        val map = HashMap<String?, Any?>()
        map["action_ticket"] = ticket
        // "tp" selects the third-party provider on the server and must stay exactly this string.
        map["thirdparty"] = "tp"
        // access_token 为 Base64 编码后的 JSON 授权参数
        map["access_token"] = Base64Utils.encode(
            GsonUtils.toString(tokenMap).toByteArray(Charsets.UTF_8)
        )
        return AccountService.taptapBind(HttpCompleteUtils.completeSign(map))
    }

    override fun login(
        username: String,
        password: String,
        headers: String?,
    ): Observable<PhoneLoginEntity> {
        // The password is encrypted with the embedded public key before it is sent, and is_crypto
        // tells the server to decrypt it.
        val passwordStr =
            RSAUtils.encryptByPublicKey(
                password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"
            )
        // The login body is sent unsigned, and headers is passed through unchanged; the presenter
        // passes null here.
        val map = HashMap<String, Any>()
        map["account"] = username
        map["password"] = passwordStr
        map["is_crypto"] = true
        return AccountService.login(headers, HttpCompleteUtils.completeNotSign(map))
    }
}
