/*
 * Declares four passport risk POST calls for Retrofit. Each takes a header map, an x-rpc-sign
 * signature and a prepared body, and returns an RxJava Observable of the common response.
 */
package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.entity.GeeVerifyEntity
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.RequestUtils
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The passport server's risk endpoints, resolved against PorteInfo.loginBaseUrl.
 */
internal interface RiskApiService {

    /**
     * Headers default to RequestUtils.getHeader(), evaluated again at each call, so callers pass
     * only sign and body unless they need other headers.
     */
    @POST("account/ma-cn-verifier/app/markRiskAction")
    fun markRiskAction(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<Any>>

    /**
     * Typed to return LoginEntity data, while markRiskAction and checkSmartCaptcha leave their
     * data untyped.
     */
    @POST("account/ma-cn-verifier/app/checkRiskVerified")
    fun checkRiskVerified(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<LoginEntity>>

    /**
     * Returns GeeVerifyEntity data for the ticket given in the body.
     */
    @POST("account/ma-cn-verifier/app/createBySmartCaptchaTicket")
    fun createBySmartCaptchaTicket(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<GeeVerifyEntity>>

    @POST("account/ma-cn-verifier/app/checkSmartCaptcha")
    fun checkSmartCaptcha(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<Any>>
}
