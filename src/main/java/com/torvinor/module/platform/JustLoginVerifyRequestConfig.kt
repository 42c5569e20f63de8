package com.torvinor.module.platform

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

import java.util.HashMap

/**
 * Request config for the account-only login check: posts the params with the common headers.
 */
internal class JustLoginVerifyRequestConfig(
    private val params: HashMap<String, Any?>
) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        return ComboNetClient.fullCommonHeader(builder.apply {
            post(params)
        })
    }

}
