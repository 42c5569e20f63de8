package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCreateOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryListPayPlat
import com.landaren.sdk.payplatform.cashier.entry.TokenResponse
import com.landaren.sdk.payplatform.network.RemoteResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit endpoint definitions for the cashier; paths are relative to the base URL the Retrofit
 * instance is built with.
 */
interface RemoteSource {

    /**
     * The defaults are read from CashierConfig each time the call is made, so A/B results and
     * installed apps reflect the state at request time.
     */
    @GET("listPayPlat")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getPayPlatList(
            @Query("not_install_pay_app")
            appNotInstall: Boolean,

            @Query("fold_other")
            foldOther: Boolean = CashierConfig.foldCashierABResult,

            @Query("disable_market")
            disableMarketing: Boolean = CashierConfig.disableUserMarketingABResult,

            @Query("installed_pay_apps[]", encoded = true)
            installedPayApps: List<Int> = CashierConfig.installedPayApps(),

            @Query("support_virtual_dqr_pay")
            supportVirtualDqrPay: Boolean = CashierConfig.supportVirtualDqrPay,

            @HeaderMap
            headers: Map<String, String>
    ): Observable<RemoteResponse<RemoteEntryListPayPlat>>

    /**
     * Checkout returns the Retrofit Response wrapper so callers can tell an HTTP error from a
     * server-side error code; token, listing and checking return only the parsed body.
     */
    @POST("token")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getOrderToken(
            @Body request: RequestBody,

            @HeaderMap
            headers: Map<String, String>
    ): Observable<RemoteResponse<TokenResponse>>

    @POST("checkout")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun createPayPlatOrder(
            @Body request: RequestBody,

            @HeaderMap
            headers: Map<String, String>
    ): Observable<Response<RemoteResponse<RemoteEntryCreateOrder>>>

    /**
     * An HTTP error on this call reaches the subscriber through onError rather than as a response.
     */
    @GET("check")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun checkOrderStates(
            @Query(value = "biz_order_no") bizOrder: String?,

            @HeaderMap
            headers: Map<String, String>
    ): Observable<RemoteResponse<RemoteEntryCheckOrder>>
}
