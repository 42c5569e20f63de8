package com.landaren.combo.trace

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

internal class KibanaPostRequest(private val params: HashMap<String, Any>) :
    ((OkHttpRequestBuilder) -> OkHttpRequestBuilder) {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        with(builder) {
            post(params)
            // Marks the request with skip_report so sending log data is itself kept out of
            // reporting.
            return header("skip_report", "true")
        }
    }
}
