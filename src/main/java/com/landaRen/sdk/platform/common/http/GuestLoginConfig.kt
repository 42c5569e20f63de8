package com.landaRen.sdk.platform.common.http

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody

/**
 * @Description 游客登录
 */
class GuestLoginConfig(private val body: RequestBody) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        // When m__m is set and reports isRedirect(0), its dispatch result is returned and none of
        // the request setup below runs.
        if (m__m != null && m__m!!.isRedirect(0)) {
            return m__m!!.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        }

        // Posts the guest login body unchanged and declares JSON in both directions through the
        // Content-Type and Accept headers.
        return builder.post(body)
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
    }
}
