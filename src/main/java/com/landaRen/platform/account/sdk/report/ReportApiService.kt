/*
 * Declares the POST to the upload path, which takes caller-built headers and a prepared body and
 * returns the server's common response as an RxJava Observable.
 */
package com.landaren.platform.account.sdk.report

import com.landaren.platform.account.sdk.network.CommonResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The event upload endpoint, resolved against PorteInfo.dataUploadUrl.
 */
internal interface ReportApiService {
    @POST("upload")
    fun postMsg(
        @HeaderMap headers: Map<String, String?>,
        @Body body: RequestBody
    ): Observable<CommonResponse<Any>>
}
