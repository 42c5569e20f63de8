/*
 * Declares the Retrofit call that fetches the current account's real-name record with a signed
 * body.
 */
package com.landaren.platform.account.sdk.login.realperson

import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.RequestUtils
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

internal interface RealPersonApiService {
    /**
     * GetRealnameInfoBridge sends the logged-in account's mid and token here and signs the same
     * map.
     */
    @POST("account/ma-cn-passport/app/getRealnameInfo")
    fun getRealnameInfo(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<RealnameInfoEntity>>
}
