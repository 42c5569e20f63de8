package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.VerifyMobileCaptchaRequest
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * VerifyMobileCaptchaBuilder
 *
 * @Description  posts the mobile captcha check request as JSON
 */
class VerifyMobileCaptchaBuilder(private val checkEntity: VerifyMobileCaptchaRequest) :
    (OkHttpRequestBuilder) -> OkHttpRequestBuilder {
    /**
     * Adds the post body and JSON headers to the builder it is given and returns that builder, so
     * the caller can keep chaining; the request entity is passed to post unchanged.
     */
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder =
        builder
            .post(checkEntity)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
}
