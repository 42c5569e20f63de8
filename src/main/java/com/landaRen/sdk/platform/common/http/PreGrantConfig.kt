package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * @Description 授权登陆
 */
class PreGrantConfig(private val body: RequestBody, private val riskyHeader: String?) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and isRedirect(0) is true, the dispatched result is returned and no
        // risky header is added.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Carries riskyHeader as x-rpc-risky on the grant request, together with JSON Content-Type
        // and Accept.
        return builder.post(body)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "x-rpc-risky" to riskyHeader
            )
    }
}
