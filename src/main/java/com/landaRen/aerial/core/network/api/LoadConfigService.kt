/*
 * Retrofit endpoint that fetches the upload config for an app id, wrapped in BaseResponse.
 */
package com.landaren.aerial.core.network.api

import com.landaren.aerial.core.network.BaseResponse
import com.landaren.aerial.core.network.UploadConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface LoadConfigService {

    @GET("adsdk/config")
    fun loadConfig(@Query("app_id") appId: String): Call<BaseResponse<UploadConfig>>
}
