package com.landaren.combo.widget.hkrpg.utils

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * The request config the workers pass to withRequestConfig: role_id and server as query
 * parameters, and the given headers.
 */
class StarRailRequestExecuteRequest(
    private val roleId: String,
    private val server: String,
    private val headers: Array<Pair<String, String>>
) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        return builder.queries("role_id" to roleId, "server" to server).headers(*headers)
    }
}
