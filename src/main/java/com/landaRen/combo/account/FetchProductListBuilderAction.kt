package com.landaren.combo.account

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
  为商品列表请求设置 body 参数和通用请求头
 */
class FetchProductListBuilderAction(private val bodyParams: HashMap<String, String>) : ((OkHttpRequestBuilder) -> OkHttpRequestBuilder) {
    override operator fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // The body params are posted as given; there is no skip-report header, unlike the
        // create-order builder.
        builder.post(bodyParams)
        return ComboNetClient.fullCommonHeader(builder)
    }
}
