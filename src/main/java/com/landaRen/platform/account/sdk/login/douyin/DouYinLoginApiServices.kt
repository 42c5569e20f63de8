/*
 * Declares the Retrofit calls of Douyin one-tap login: a pre-login, the login itself and a
 * game-code lookup. Every call posts a body signed in the x-rpc-sign header and uses the default
 * headers unless given others.
 */
package com.landaren.platform.account.sdk.login.douyin

import com.landaren.platform.account.sdk.entity.GetGameCodeByDouyinEntity
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.entity.PreLoginDouYinEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.RequestUtils
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Douyin phone login on the passport server, resolved against PorteInfo.loginBaseUrl.
 */
internal interface DouYinLoginApiServices {

    /**
     * The body is parsed straight into a CommonResponse, so the HTTP status and headers are not
     * seen by the caller.
     */
    @POST("account/ma-cn-passport/app/preLoginByDouYinFlash")
    fun preLoginByDouYinFlash(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<PreLoginDouYinEntity>>

    /**
     * Wrapped in retrofit2 Response, so the caller also gets the HTTP status and response headers
     * along with the login result.
     */
    @POST("account/ma-cn-passport/app/loginByDouYinFlash")
    fun loginByDouYinFlash(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * The only call here that also sends a cookie header, which the caller supplies.
     */
    @POST("account/ma-cn-passport/app/getGameCodeByDouYinCloud")
    fun getGameCodeByDouYinCloud(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Header("cookie") cookie: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<GetGameCodeByDouyinEntity>>
}
