package com.landaRen.sdk.platform.module.pay

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * Request hook that turns the builder into a POST carrying the create-order params.
 */
internal class CreateOrderPostAction(private val params: HashMap<String, Any>) :
    (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        return builder.post(params)
    }
}
