package com.landaRen.sdk.platform.module.pay

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * Request hook that turns the builder into a POST carrying the pay-way params.
 */
internal class GetPayWayPostAction(private val params: HashMap<String, Any>) :
    (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        return builder.post(params)
    }

}
