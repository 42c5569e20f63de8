/*
 * Configures a request builder for the will-enter-game call. It posts the parameters, then returns
 * the result of applying ComboNetClient's common headers.
 */
package com.landaren.combo.account

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

class WillEnterGameRequestInit(private val params: HashMap<String, Any?>) :
    Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder):
            OkHttpRequestBuilder = builder.run {
        post(params)
        ComboNetClient.fullCommonHeader(this)
    }
}
