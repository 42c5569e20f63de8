package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Description 登录时候发送短信验证码
 */
class SendLoginCaptchaConfig(private val bodyParams: Map<String, String>, private val riskyHeader: String?) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and reports isRedirect(0), its dispatch result is returned and the map
        // body is never posted here.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Posts the map of parameters with JSON headers, and adds riskyHeader as x-rpc-risky to
        // the SMS captcha request.
        return builder.post(bodyParams)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "x-rpc-risky" to riskyHeader
            )
    }
}
