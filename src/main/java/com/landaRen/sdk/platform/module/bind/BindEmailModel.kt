package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.entity.CheckAccountEntity
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.MMTEntity
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import rx.Observable

class BindEmailModel : ApiContract.BindEmail, ApiContract.CreateMMT {
    /**
     * Each method checks m__m first; a redirected index replaces the whole body, including the
     * request.
     */
    override fun createMMT(sceneType: String?): Observable<CreateMMTEntity> {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(0) ?: false) {
            return runtimeDirector!!.invocationDispatch(0, this, sceneType) as Observable<CreateMMTEntity>
        }
        // The "now" field uses the current epoch milliseconds, so two calls never send an
        // identical body.
        val postMap = hashMapOf(
            "scene_type" to 2,
            "now" to System.currentTimeMillis(),
            "mmt_type" to 1
        )
        return AccountService.createMMT(
            HttpCompleteUtils.completeNotSign(postMap)
        )
    }

    /**
     * Requests whether the account exists and whether a human check is needed before binding.
     */
    override fun checkAccount(loginAccount: String, device: String, entity: MMTEntity): Observable<CheckAccountEntity> {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(1) ?: false) {
            return runtimeDirector!!.invocationDispatch(1, this, loginAccount, device, entity) as Observable<CheckAccountEntity>
        }
        val map = HashMap<String, Any>()
        map["account"] = loginAccount
        map["device"] = device
        // An empty verification entity is left out of the request, so the first check goes out
        // without "mmt".
        if (!entity.isEmpty()) {
            map["mmt"] = entity
        }
        return AccountService.checkAccount(HttpCompleteUtils.completeNotSign(map))
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
