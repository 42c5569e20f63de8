package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * Posts the body with JSON headers and also sets skip_report_request to "true", a header the other
 * request builders here do not send.
 */
class CreateOrderConfig(
    private val body: RequestBody
) : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // With no RuntimeDirector installed, the default request is built at once, including the
        // skip_report_request header.
        val runtimeDirector = m__m ?: return builder.post(body).headers("Content-Type" to "application/json", "Accept" to "application/json", "skip_report_request" to "true")

        // A hotfix patch may take over this call.
        if (runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(
                0,
                this,
                builder
            ) as OkHttpRequestBuilder
        }
        // Keep the skip_report_request header in step with the fallback line above.
        return builder.post(body).headers("Content-Type" to "application/json", "Accept" to "application/json", "skip_report_request" to "true")
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
