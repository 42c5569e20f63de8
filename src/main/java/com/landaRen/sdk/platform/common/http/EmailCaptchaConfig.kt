package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * Builder lambda for an OkHttpRequestBuilder: posts the given RequestBody with JSON Content-Type
 * and Accept headers. It returns the builder so calls can be chained.
 */
class EmailCaptchaConfig(
    private val body: RequestBody
) : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // With no RuntimeDirector installed, the patch check is skipped and the default request is
        // built straight away.
        val runtimeDirector = m__m ?: return builder.post(body).headers("Content-Type" to "application/json", "Accept" to "application/json")

        // A hotfix patch may take over this call.
        if (runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(
                0,
                this,
                builder
            ) as OkHttpRequestBuilder
        }
        // Must stay the same as the fallback line above, so patched and unpatched runs build the
        // same request.
        return builder.post(body).headers("Content-Type" to "application/json", "Accept" to "application/json")
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
