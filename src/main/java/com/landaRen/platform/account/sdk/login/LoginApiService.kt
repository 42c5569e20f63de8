/*
 * Declares the Retrofit endpoints for logging in (password, captcha, ticket, flash, reactivation)
 * and for session calls: tokens, user info, logout, action tickets and cross-login. Every method
 * returns an RxJava Observable. With Retrofit's RxJava adapter, calls whose type wraps Response
 * emit even on HTTP error statuses and expose headers. The other calls emit the decoded
 * CommonResponse and signal an error instead. The headers map defaults to
 * RequestUtils.getHeader(), evaluated anew on each call; sign, and aigis where present, have no
 * default and come from the caller.
 */
package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.entity.CrossLoginTokenEntity
import com.landaren.platform.account.sdk.entity.GetCookieTokenEntity
import com.landaren.platform.account.sdk.entity.GetLTokenEntity
import com.landaren.platform.account.sdk.entity.GetTokenByOldTokenEntity
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.entity.LoginVerifyEntity
import com.landaren.platform.account.sdk.entity.SendCaptchaEntity
import com.landaren.platform.account.sdk.entity.SwitchStatusEntity
import com.landaren.platform.account.sdk.entity.TokenExchangeEntity
import com.landaren.platform.account.sdk.entity.VerifyUserInfoEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.RequestUtils
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The passport server's login and session endpoints, resolved against PorteInfo.loginBaseUrl
 * (getSwitchStatus against the CDN). Every call carries the common headers and the request sign.
 */
internal interface LoginApiService {

    /**
     * Password login; the aigis header carries a captcha result, and
     * LoginByPasswordGeeVerifyCallback retries through LoginManager.loginByPassword with a fresh
     * one after a pass.
     */
    @POST("account/ma-cn-passport/app/loginByPassword")
    fun loginByPassword(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-aigis") aigis: String,
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * Requests a login captcha, also with aigis; SendCaptchaEntity reports is_new and count, the
     * seconds before another request.
     */
    @POST("account/ma-cn-verifier/verifier/createLoginCaptcha")
    fun sendLoginCaptcha(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-aigis") aigis: String,
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<SendCaptchaEntity>>>

    /**
     * Ticket login; unlike the two calls above, it sends no aigis header.
     */
    @POST("account/ma-cn-passport/app/loginByAuthTicket")
    fun loginByAuthTicket(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * Captcha login; only the sign header is added to the common ones.
     */
    @POST("account/ma-cn-passport/app/loginByMobileCaptcha")
    fun loginByMobileCaptcha(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * One-key (flash) login; like every login call here, it returns LoginEntity inside Response.
     */
    @POST("account/ma-cn-passport/app/loginByFlash")
    fun loginByFlash(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * Answers with a LoginEntity, so a reactivation completes a login; signParams fills the same
     * x-rpc-sign header as sign does elsewhere.
     */
    @POST("account/ma-cn-passport/app/reactivateAccount")
    fun reactivateAccount(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") signParams: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * Emits the body directly, so an HTTP error status arrives as an Observable error, not a
     * value.
     */
    @POST("account/ma-cn-session/app/getTokenByGameToken")
    fun getTokenByGameToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<GetTokenByOldTokenEntity>>

    /**
     * Same result type as getTokenByGameToken, but a GET whose credential goes in the cookie
     * header; note that cookie comes before sign here.
     */
    @GET("account/ma-cn-session/app/getTokenBySToken")
    fun getTokenBySToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("cookie") cookie: String,
        @Header("x-rpc-sign") sign: String
    ): Observable<CommonResponse<GetTokenByOldTokenEntity>>

    /**
     * Data is typed Any, so nothing beyond CommonResponse's status and message is decoded.
     */
    @POST("account/ma-cn-session/app/logout")
    fun logout(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<Any>>

    /**
     * LoginVerifyEntity is nullable, so a successful verify may carry no data.
     */
    @POST("account/ma-cn-session/app/verify")
    fun loginVerify(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<LoginVerifyEntity?>>

    /**
     * POST variant of the user-info lookup; the two GET lookups below return the same
     * VerifyUserInfoEntity.
     */
    @POST("account/ma-cn-session/app/getUserInfo")
    fun getUserInfo(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<VerifyUserInfoEntity>>

    /**
     * Data is typed Any, so the result has no dedicated entity to decode into.
     */
    @POST("account/ma-cn-verifier/app/createActionTicketByToken")
    fun createActionTicketByToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<Any>>

    /**
     * ExchangeTokenResponseHandler consumes this response type and turns its data into an account.
     */
    @POST("account/ma-cn-session/app/exchangeToken")
    fun exchangeToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<TokenExchangeEntity>>

    @GET("account/ma-cn-passport/app/getSwitchStatus")
    fun getSwitchStatus(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Query("app_id") appId: String,
        @Query("platform") platform: Int?
    ): Observable<CommonResponse<SwitchStatusEntity>>

    /**
     * Here sign precedes cookie, the reverse of getTokenBySToken, which matters for positional
     * arguments.
     */
    @GET("account/ma-cn-session/app/getUserInfoByCookieToken")
    fun getUserAccountInfoByCookieToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Header("cookie") cookie: String
    ): Observable<CommonResponse<VerifyUserInfoEntity>>

    /**
     * Same shape and result as the cookie-token lookup, differing only in path.
     */
    @GET("account/ma-cn-session/app/getUserInfoByLToken")
    fun getUserAccountInfoByLToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Header("cookie") cookie: String
    ): Observable<CommonResponse<VerifyUserInfoEntity>>

    /**
     * Wrapped in Response, so non-2xx statuses reach the caller as values rather than errors.
     */
    @GET("account/ma-cn-session/app/getCookieAccountInfoBySToken")
    fun getCookieAccountInfoBySToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Header("cookie") cookie: String
    ): Observable<Response<CommonResponse<GetCookieTokenEntity>>>

    /**
     * Same header order and Response wrapping as the call above, returning GetLTokenEntity.
     */
    @GET("account/ma-cn-session/app/getLTokenBySToken")
    fun getLTokenBySToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Header("cookie") cookie: String
    ): Observable<Response<CommonResponse<GetLTokenEntity>>>

    /**
     * CrossLoginTokenEntity's url may be null, matching the nullable address in
     * ICrossLoginCallback.
     */
    @POST("account/ma-cn-session/app/createCrossLoginToken")
    fun createCrossLoginToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Header("cookie") cookie: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<CrossLoginTokenEntity>>

    /**
     * Same headers, body and result type as createCrossLoginToken; only the path differs.
     */
    @POST("account/ma-cn-session/app/createCrossLoginTokenByGameToken")
    fun createCrossLoginTokenByGameToken(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Header("cookie") cookie: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<CrossLoginTokenEntity>>
}
