package com.landaRen.sdk.platform.module.realname

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.entity.BindRealNameEntity
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.support.utils.RSAUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import rx.Observable

/**
 * Model for the same two requests the presenter builds itself, with non-null uid and token in
 * createTicket.
 */
class RealNameModel : ApiContract.RealName {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun createTicket(uuid: String, token: String): Observable<TicketEntity> {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            return director.invocationDispatch(0, this, uuid, token) as Observable<TicketEntity>
        }
        // Same parameters as the presenter's createTicket: action type, account id and game token,
        // sent unsigned.
        val createTicketParam = HashMap<String, String?>()
        createTicketParam["action_type"] = "bind_realname"
        createTicketParam["account_id"] = uuid
        createTicketParam["game_token"] = token
        return AccountService.createTicket(HttpCompleteUtils.completeNotSign(createTicketParam))
    }

    override fun bindIdentityCard(
        ticket: String,
        name: String,
        card: String
    ): Observable<BindRealNameEntity> {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            return director.invocationDispatch(1, this, ticket, name, card) as Observable<BindRealNameEntity>
        }
        // Same public key as the presenter; the name and the card number are each encrypted with
        // it before they leave the device.
        val publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"
        val encrypt_name = RSAUtils.encryptByPublicKey(name, publicKey)
        val encrypt_card = RSAUtils.encryptByPublicKey(card, publicKey)
        val map: HashMap<String, Any> = HashMap()
        map["ticket"] = ticket
        map["realname"] = encrypt_name
        map["identity"] = encrypt_card
        // Flags the realname and identity values as encrypted for the server.
        map["is_crypto"] = true
        return AccountService.bindRealName(HttpCompleteUtils.completeNotSign(map))
    }
}
