package com.torvinor.module.ua.data.source.remote

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * Builds a JSON POST with the given body fields, then adds the shared common headers.
 */
class OperateAgreementConfigurer(private val bodyParams: Map<String, String>) :
    Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {

    override fun invoke(builder: OkHttpRequestBuilder) =
        builder.apply {
            post(bodyParams)
            headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
        }.let(ComboNetClient.Companion::fullCommonHeader)
}
