package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.ModifyRealNameRequest
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Description 修改实名认证信息
 */
class ModifyRealNameConfig(private val request: ModifyRealNameRequest) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and isRedirect(0) is true, the dispatched result replaces the method.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Posts the request entity object itself, not a prebuilt RequestBody, so turning it into
        // bytes is left to the builder's post overload.
        return builder.post(request)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
    }
}
