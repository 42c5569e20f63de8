package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Description 手机登录配置
 */
class PhoneLoginConfig(private val bodyParams: Map<String, String>) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and reports isRedirect(0), its dispatch result is returned instead of
        // the request set up below.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Posts the map of parameters with JSON headers; an empty map still produces a POST with
        // the same headers.
        return builder.post(bodyParams)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
    }
}
