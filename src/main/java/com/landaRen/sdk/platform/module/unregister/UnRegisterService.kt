package com.landaRen.sdk.platform.module.unregister

import com.landaRen.sdk.platform.common.http.AccountService
import okhttp3.RequestBody
import rx.Observable

object UnRegisterService {
    /**
     * The body is passed through unchanged. The caller must supply the already-signed request.
     */
    fun guestDelete(body: RequestBody): Observable<Any> = AccountService.guestDelete(body)

}
