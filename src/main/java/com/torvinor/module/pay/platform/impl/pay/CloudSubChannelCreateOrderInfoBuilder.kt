package com.torvinor.module.pay.platform.impl.pay

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * Request config that posts the create-order params as JSON.
 */
class CloudSubChannelCreateOrderInfoBuilder(
    private val params:HashMap<String, Any?>,
) : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    /**
     * The skip_report_request header asks the network layer not to report this request. The params
     * map is posted as the body.
     */
    override fun invoke(builder: OkHttpRequestBuilder) = (
            builder.post(params)
                .headers(
                    "Content-Type" to "application/json",
                    "Accept" to "application/json",
                    "skip_report_request" to "true"
                )
            )
}
