package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.entity.GuestLoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.third.TapTapManager
import okhttp3.RequestBody
import rx.Observable

/**
 * One model serves three login contracts, each delegating straight to a service call.
 */
class SelectUiModel : ApiContract.AutoLogin, ApiContract.GuestLogin, ApiContract.TapTapVerify {

    override fun guestLogin(body: RequestBody): Observable<GuestLoginEntity> =
        AccountService.guestLogin(body)


    override fun verifyToken(uid: String?, token: String?): Observable<PhoneLoginEntity> {
        // Nullable uid and token go into the map unchanged; how null values are encoded in the
        // request is left to AccountService.autoLogin.
        return AccountService.autoLogin(mapOf("uid" to uid, "token" to token))
    }

    override fun taptapVerify(macKey: String, kid: String): Observable<PhoneLoginEntity> {
        // The third argument is always false for this caller.
        return TapTapManager.getInstance().compileTaptapModel(macKey,kid,false)
    }
}
