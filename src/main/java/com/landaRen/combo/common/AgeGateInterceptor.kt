package com.landaren.combo.common

import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.platform.utilities.LogRetentionHelper
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Age gate interceptor
 */
class AgeGateInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val tokenUrl = ConfigCenter.currentConfig().url("tokenVerify").removeSuffix("?")
        val originalUrl = request.url
        // Minor users get both the query parameter and header, except on blacklisted log and
        // config URLs.
        if (LogRetentionHelper.isMinor() && !isInBlackList(originalUrl)) {
            LogUtils.d("AgeGateInterceptor - Minor user. Original url: $originalUrl")
            val urlBuilder = originalUrl.newBuilder()

            // 检查 LRSAG 查询参数是否已存在，如果不存在则添加
            if (originalUrl.queryParameter("lrsag") == null) {
                LogUtils.d("AgeGateInterceptor - Adding query parameter: LRSAG=1")
                urlBuilder.addQueryParameter("lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString())
            }

            val newRequest = request.newBuilder()
                .url(urlBuilder.build())

            // 修改/或者添加LRSAG请求头
            newRequest.header("x-rpc-lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString())

            request = newRequest.build()

        } else if (request.url.toString().startsWith(tokenUrl)) {
            LogUtils.d("AgeGateInterceptor - Minor user. Original url: $originalUrl")
            val urlBuilder = originalUrl.newBuilder()


            // 检查 LRSAG 查询参数是否已存在，如果不存在则添加
            if (originalUrl.queryParameter("lrsag") == null) {
                LogUtils.d("AgeGateInterceptor - Adding query parameter: LRSAG=1")
                urlBuilder.addQueryParameter("lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString())
            }

            val newRequest = request.newBuilder()
                .url(urlBuilder.build())

            request = newRequest.build()
        } else {
            LogUtils.d("AgeGateInterceptor - Not a minor. Skipping LRSAG modification.")
        }
        val response = chain.proceed(request)


        // Only the first x-rpc-lrsag response header is read; a MINOR value switches later
        // requests onto the minor path.
        val lrsag = LogRetentionHelper.Lrsag.fromString(response.headers("x-rpc-lrsag").firstOrNull())
        if (lrsag == LogRetentionHelper.Lrsag.MINOR) {
            LogUtils.d("AgeGateInterceptor - Minor user detected from response. Setting LRSAG to MINOR.")
            LogRetentionHelper.lrsag = lrsag
        }
        return response
    }

    /**
     * Matching is a case-insensitive substring test on the full URL, including its query.
     */
    fun isInBlackList(url: HttpUrl, blackListKeywords: List<String> = listOf("topic=plat_explog_sdk_v2","combo/box/api/config")) =
        url.toString().let { urlString ->
            blackListKeywords.any { keyword ->
                urlString.contains(keyword, ignoreCase = true)
            }
        }
}
