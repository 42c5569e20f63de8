package com.landaren.combo.account

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
  为创建订单请求设置参数和请求头
 */
class CreateOrderIdBuilderAction(private val params: HashMap<String, Any?>) : ((OkHttpRequestBuilder) -> OkHttpRequestBuilder) {
    override operator fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        builder.post(params)
        // Marks the create-order request so it is excluded from request reporting.
        builder.header("skip_report_request", "true")
        // Common headers are added last, after the body and the skip header.
        return ComboNetClient.fullCommonHeader(builder)
    }
}
