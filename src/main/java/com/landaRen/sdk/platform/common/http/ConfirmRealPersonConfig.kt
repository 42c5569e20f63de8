package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.ConfirmRealPersonRequest
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Posts a ConfirmRealPersonRequest with JSON headers. gameBiz is sent as the x-rpc-app_id header,
 * so an empty gameBiz still sends that header with an empty value.
 */
class ConfirmRealPersonConfig(
    private val request: ConfirmRealPersonRequest,
    private val gameBiz: String
) : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // With no RuntimeDirector installed, the default request, including the x-rpc-app_id
        // header, is built at once.
        val runtimeDirector = m__m ?: return builder.post(request).headers("Content-Type" to "application/json", "Accept" to "application/json", "x-rpc-app_id" to gameBiz)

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
        return builder.post(request).headers("Content-Type" to "application/json", "Accept" to "application/json", "x-rpc-app_id" to gameBiz)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
