package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * @Description 重新激活账号
 */
class ReactivateAccountConfig(private val body: RequestBody, private val lang: String) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and isRedirect(0) is true, the dispatched result is returned, so no
        // language header is set here.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // lang is passed as X-Rpc-Language exactly as given; an empty string still sends the
        // header with an empty value.
        return builder.post(body)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "X-Rpc-Language" to lang
            )
    }
}
