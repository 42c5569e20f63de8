/*
 * Declares the Retrofit calls of TapTap login and the one-field answer of the bind-ticket call.
 * Each posts a signed body with the default headers unless others are given.
 */
package com.landaren.platform.account.sdk.login.tap

import com.google.gson.annotations.SerializedName
import com.landaren.platform.account.sdk.entity.LoginEntity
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
 * Third-party (TapTap) login on the passport server, resolved against PorteInfo.loginBaseUrl.
 */
internal interface TapLoginApiServices {

    /**
     * Wrapped in retrofit2 Response, so the caller sees the HTTP status and headers along with the
     * login result.
     */
    @POST("account/ma-cn-passport/app/loginByThirdparty")
    fun loginByThirdparty(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * Also returns the full Response, like loginByThirdparty.
     */
    @POST("account/ma-cn-passport/app/loginByThirdpartyBindMobileTicket")
    fun loginByThirdpartyBindMobileTicket(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<LoginEntity>>>

    /**
     * Answers with a plain CommonResponse whose data holds only an action ticket.
     */
    @POST("account/ma-cn-passport/app/createThirdpartyBindMobileActionTicket")
    fun createThirdpartyBindMobileActionTicket(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<ThirdpartyActionTicketEntity>>
}

/**
 * actionTicket is null when the server omits action_ticket.
 */
internal data class ThirdpartyActionTicketEntity(
    @SerializedName("action_ticket") val actionTicket: String?
)
