package com.landaRen.sdk.platform.module.shiren

import android.text.TextUtils
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.entity.ConfirmRealPersonRequest
import com.landaRen.sdk.platform.entity.RealPersonEntity
import com.landaRen.sdk.platform.entity.RealPersonRequest
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import rx.Observable

internal object RealPeopleService {

    @JvmField var m__m: RuntimeDirector? = null

    fun requestTicket(uid: String, token: String, actionType: String, action: (String) -> Unit) {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, uid, token, actionType, action)
            return
        }

        // The request carries the action type, account id and game token, then is completed
        // through completeNotSign.
        val map: HashMap<String, String> = HashMap()
        map["action_type"] = actionType
        map["account_id"] = uid
        map["game_token"] = token
        val completeMap = HttpCompleteUtils.completeNotSign(map)
        // The action receives the ticket only through TicketSubscriber, so a null or unsuccessful
        // response never invokes it.
        AccountService.createTicket(completeMap).subscribe(TicketSubscriber(action))
    }

    fun requestRealPerson(
        ticket: String, metaInfo: String, opt: String
    ): Observable<RealPersonEntity> {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (m__m.invocationDispatch(
                1,
                this,
                ticket, metaInfo, opt
            )) as Observable<RealPersonEntity>
        }
        val gameBiz = SDKInfo.gameBiz()
        val request = RealPersonRequest(ticket, metaInfo)
        // Only an opt equal to VERIFY_REALPEOPLE_OPT goes to verify; any other value, including
        // BIND_REALPEOPLE_OPT or an unknown string, goes to bind.
        return if (TextUtils.equals(RealPersonManager.getVERIFY_REALPEOPLE_OPT(), opt)) {
            AccountService.verifyRealPerson(gameBiz, request)
        } else {
            AccountService.bindRealPerson(gameBiz, request)
        }
    }

    fun confirmRealPerson(ticket: String, actionType: String?): Observable<Any> {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (m__m.invocationDispatch(2, this, ticket, actionType)) as Observable<Any>
        }
        val gameBiz = SDKInfo.gameBiz()
        val request =
            ConfirmRealPersonRequest(
                ticket,
                actionType ?: "bind_realperson"
            )

        return AccountService.confirmRealPerson(gameBiz, request)
    }

}
