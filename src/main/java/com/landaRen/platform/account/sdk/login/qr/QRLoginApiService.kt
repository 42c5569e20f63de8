/*
 * Declares the Retrofit calls of QR login and the one-field answer of the old-code conversion. The
 * three passport calls each carry a caller-given cookie header and a signature. pandaQRScan
 * carries neither and answers with the passport QR url for a scanned old code.
 */
package com.landaren.platform.account.sdk.login.qr

import com.google.gson.annotations.SerializedName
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
 * QR login: scanning and confirming on the passport server, and turning an old (panda) code into
 * a passport one on the code's own host.
 */
internal interface QRLoginApiService {

    /**
     * Answers with the scanned app's details as a ScanQRLoginEntity.
     */
    @POST("account/ma-cn-passport/app/scanQRLogin")
    fun scanQRLogin(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("cookie") cookies: String,
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<ScanQRLoginEntity>>

    /**
     * Only confirm is wrapped in retrofit2 Response, exposing status and headers; its data is
     * untyped.
     */
    @POST("account/ma-cn-passport/app/confirmQRLogin")
    fun confirmQRLogin(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("cookie") cookies: String,
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<Response<CommonResponse<Any>>>

    @POST("account/ma-cn-passport/app/cancelQRLogin")
    fun cancelQRLogin(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Header("cookie") cookies: String,
        @Header("x-rpc-sign") sign: String,
        @Body body: RequestBody
    ): Observable<CommonResponse<Any>>

    /**
     * Has no sign or cookie header; its relative path resolves against whatever base url the
     * service is built with.
     */
    @POST("combo/panda/qrcode/scan")
    fun pandaQRScan(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Body body: RequestBody
    ): Observable<CommonResponse<PandaQRScanEntity>>
}

/**
 * The passport QR address an old code stands for.
 */
internal data class PandaQRScanEntity(
    @SerializedName("url") val url: String
)
