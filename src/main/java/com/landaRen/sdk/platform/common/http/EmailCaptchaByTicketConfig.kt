package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.EmailCaptchaRequest
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Posts an EmailCaptchaRequest with JSON headers. riskyHeader is passed through unchanged as the
 * x-rpc-risky header value.
 */
class EmailCaptchaByTicketConfig(
    private val checkEntity: EmailCaptchaRequest,
    private val riskyHeader: String
) : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // With no RuntimeDirector installed, the default request, including the x-rpc-risky
        // header, is built at once.
        val runtimeDirector = m__m ?: return builder.post(checkEntity).headers("Content-Type" to "application/json", "Accept" to "application/json", "x-rpc-risky" to riskyHeader)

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
        return builder.post(checkEntity).headers("Content-Type" to "application/json", "Accept" to "application/json", "x-rpc-risky" to riskyHeader)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
