package com.torvinor.module.platform

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * Makes the request a POST of params and adds the common combo headers.
 */
internal class WillEnterGameRequestAction(private val params: HashMap<String, Any>) :
    (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        builder.post(params)
        return ComboNetClient.fullCommonHeader(builder)
    }

}
