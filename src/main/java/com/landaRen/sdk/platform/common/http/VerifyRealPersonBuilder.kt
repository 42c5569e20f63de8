package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.RealPersonRequest
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * VerifyRealPersonBuilder
 *
 * @Description  posts the real person check request as JSON, tagged with the game biz as app id
 */
class VerifyRealPersonBuilder(private val request: RealPersonRequest, private val gameBiz: String) :
    (OkHttpRequestBuilder) -> OkHttpRequestBuilder {
    /**
     * Same JSON post as the captcha check, plus an x-rpc-app_id header carrying the game biz
     * string exactly as given to the constructor.
     */
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder =
        builder
            .post(request)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "x-rpc-app_id" to gameBiz
            )
}
