package com.torvinor.module.platform

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

import java.util.HashMap

/**
 * Request config for order creation: posts the given params and flags the request with
 * skip_report_request before the common headers are added.
 */
internal class CreateOrderRequestConfig(
    private val params: HashMap<String, Any?>
) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        return ComboNetClient.fullCommonHeader(builder.apply {
            post(params)
            header("skip_report_request", "true")
        })
    }

}
