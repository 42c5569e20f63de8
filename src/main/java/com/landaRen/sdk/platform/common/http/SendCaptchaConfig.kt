package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * @Description 发送验证码
 */
class SendCaptchaConfig(private val body: RequestBody, private val riskyHeader: String?) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and isRedirect(0) is true, the dispatched result replaces this method,
        // including the x-rpc-risky header.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Every captcha send carries riskyHeader as x-rpc-risky, together with the JSON
        // Content-Type and Accept headers.
        return builder.post(body)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "x-rpc-risky" to riskyHeader
            )
    }
}
