package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Posts params after passing them through HttpCompleteUtils.completeNotSign. That call runs each
 * time the lambda is invoked, so later changes to the map show up in the next request.
 */
class GetCookieTokenConfig(
    private val params: HashMap<String, out Any?>
) : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // With no RuntimeDirector installed, the patch check is skipped and the default request is
        // built straight away.
        val runtimeDirector = m__m ?: return builder.post(HttpCompleteUtils.completeNotSign(params)).headers("Content-Type" to "application/json", "Accept" to "application/json")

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
        return builder.post(HttpCompleteUtils.completeNotSign(params)).headers("Content-Type" to "application/json", "Accept" to "application/json")
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
