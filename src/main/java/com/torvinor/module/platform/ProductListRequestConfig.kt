package com.torvinor.module.platform

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

import java.util.HashMap

/**
 * Request config for the product list: posts the params with the common headers and adds no extra
 * header.
 */
internal class ProductListRequestConfig(
    private val paramsH: HashMap<String, Any?>
) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        return ComboNetClient.fullCommonHeader(builder.apply {
            post(paramsH)
        })
    }

}
