package com.landaRen.sdk.platform.module.login.reactive

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import rx.Observable

object ReactivateAccountService {

    // Hotfix redirect hook, assigned by the patch runtime
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Builds the reactivate request from the action ticket. A null ticket is still put into the
     * map as a null value.
     */
    fun reactivateAccount(actionTicket: String?): Observable<PhoneLoginEntity> {
        val runtimeDirector: RuntimeDirector? = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, actionTicket) as Observable<PhoneLoginEntity>
        } else AccountService.reactivateAccount("zh-cn",
            HttpCompleteUtils.completeNotSign(HashMap<String, String?>().apply {
                this["action_ticket"] = actionTicket
            }))
    }
}
