package com.landaren.platform.account.sdk.config

import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.RequestUtils
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Fetches the remote box configuration; the base URL is chosen by the caller per environment.
 */
interface ConfigApiService {

    /**
     * Relative path, resolved against the environment host passed to HttpUtils.create.
     */
    @GET("combo/box/api/config/porte-cn/porte")
    @Headers(value = ["Content-Type: application/json", "Accept: application/json"])

    fun getBoxConfig(
        @HeaderMap headers: Map<String, String> = RequestUtils.getHeader(),
        @Query("app_id") appId: String = "",
        @Query("client_type") clientType: String = ""
    ): Observable<CommonResponse<Any?>>
}
