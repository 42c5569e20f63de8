/*
 * Declares the two Retrofit calls of the auth login. Each uses the default headers unless others
 * are given, a signature in the x-rpc-sign header, and an RxJava Observable of a CommonResponse.
 */
package com.landaren.platform.account.sdk.login.auth

import com.landaren.platform.account.sdk.entity.AuthTicketEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.RequestUtils
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The authorization endpoints of the passport server, resolved against PorteInfo.loginBaseUrl.
 */
internal interface AuthApiService {
    /**
     * GET with auth_key as a query parameter; AuthCalled signs a map holding only that key.
     */
    @GET("account/ma-cn-passport/app/getAuthLoginConfig")
    fun getAuthLoginConfig(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Query("auth_key") authKey: String
    ): Observable<CommonResponse<AuthLoginConfig>>

    /**
     * POST whose body carries the authorizing account's mid and token along with the auth info.
     */
    @POST("account/ma-cn-passport/app/createAuthTicket")
    fun createAuthTicket(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<AuthTicketEntity>>
}
