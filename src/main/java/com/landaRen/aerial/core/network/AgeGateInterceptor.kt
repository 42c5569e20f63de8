package com.landaren.aerial.core.network

import com.landaren.platform.utilities.LogRetentionHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 绑定 AgeGate 未成年人模式信息到请求
 */
internal class AgeGateInterceptor : Interceptor {

    /**
     * Only minors are tagged: when isMinor() is false the request passes through unchanged, with
     * no query parameter and no header.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!LogRetentionHelper.isMinor()) {
            return chain.proceed(request)
        }
        // 构造新的 request 带上 lrsag query param

        val oldUrl = request.url
        val newUrlBuilder = oldUrl.newBuilder().apply {
            // An lrsag value already on the URL is kept as is, but the x-rpc-lrsag header below is
            // still always set to MINOR.
            if (oldUrl.queryParameter("lrsag") == null) {
                addQueryParameter(
                    "lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString()
                )
            }
        }
        val newUrl = newUrlBuilder.build()
        return chain.proceed(
            request.newBuilder()
                .url(newUrl)
                .header(
                    "x-rpc-lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString()
                )
                .build()
        )
    }
}
