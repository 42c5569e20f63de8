package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * @Description ticket登录
 */
class LoginByAuthTicketConfig(private val body: RequestBody) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and reports isRedirect(0), the dispatched result replaces this method
        // entirely.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Posts the ticket login body with JSON Content-Type and Accept headers, and adds nothing
        // else to the request.
        return builder.post(body)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
    }
}
