package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.VerifyEmailCaptchaRequest
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Description 验证邮箱验证码
 */
class VerifyEmailCaptchaConfig(private val request: VerifyEmailCaptchaRequest) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and isRedirect(0) is true, the dispatched result replaces this method.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Posts the request entity object directly with JSON headers, leaving its conversion to
        // bytes to the builder's post overload.
        return builder.post(request)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
    }
}
