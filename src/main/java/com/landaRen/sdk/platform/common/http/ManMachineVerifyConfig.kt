package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.PreCheckEntity
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class ManMachineVerifyConfig(private val checkEntity: PreCheckEntity) :
    (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and isRedirect(0) holds, the dispatched result is returned and
        // fullCommonHeader is never applied.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }
        // The return value is dropped, so this relies on post and headers changing the same
        // builder that is passed on below.
        builder.post(checkEntity)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )

        // Common headers are added after the JSON ones; this order decides the result if both set
        // the same header name.
        return ComboNetClient.fullCommonHeader(builder)
    }
}
