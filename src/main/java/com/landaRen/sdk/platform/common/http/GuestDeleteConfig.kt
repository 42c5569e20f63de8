package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * @Description 游客注销
 */
class GuestDeleteConfig(private val body: RequestBody) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and reports isRedirect(0), its invocationDispatch result replaces this
        // whole method, so the POST body and JSON headers below are not applied.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }
        // Sends the body as given, with JSON Content-Type and Accept headers; the builder returned
        // is the one the caller keeps chaining.
        return builder.post(body)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
    }
}
