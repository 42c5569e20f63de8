/*
 * Declares the one Retrofit call that adds a real name; it posts a signed body with the default
 * headers unless others are given.
 */
package com.landaren.platform.account.sdk.login.realname

import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.RequestUtils
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Adds the real name of the current account, resolved against PorteInfo.loginBaseUrl.
 */
internal interface RealNameApiService {
    /**
     * Answers with a RealNameEntity, which carries a fresh token, login ticket and user info.
     */
    @POST("account/ma-cn-passport/passport/addRealname")
    fun addRealName(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<RealNameEntity>>
}
