/*
 * The client for three agreement endpoints, each looked up by url id in the current config. Every
 * call first goes through request, which fails the callback at once when the id has no URL.
 * Otherwise the call adds its parameters and the common headers, then enqueues, so the callback
 * hears an outcome either way.
 */
package com.torvinor.module.ua.data.source.remote

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.UAContext
import com.torvinor.module.ua.data.MarketingAgreementInfoEntity
import com.torvinor.module.ua.data.UserAgreementInfoEntity
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter

/**
 * 协议相关接口，地址取自当前环境配置的 url 表
 */
internal object UAServerApi {

    const val URL_COMPARE_PROTOCOL = "compareProtocolVersion"
    const val URL_AGREEMENT_INFO = "marketingAgreementInfo"
    const val URL_OPERATE_AGREEMENT = "operateMarketingAgreement"

    /**
     * 把本地缓存的协议版本交给服务端比较，服务端返回是否有变化及最新版本
     */
    fun compareProtocolVersion(major: Long, minimum: Long, callback: ComboResponseCallback<UserAgreementInfoEntity>) {
        // A null from request means the callback already got the failure, so returning is all that
        // remains.
        val request = request(URL_COMPARE_PROTOCOL, callback) ?: return
        request.withRequestConfig { builder ->
            builder.queries(
                "app_id" to UAContext.appId,
                "channel_id" to UAContext.channelId.toString(),
                "language" to UAContext.language,
                "major" to major.toString(),
                "minimum" to minimum.toString()
            )
            ComboNetClient.fullCommonHeader(builder)
        }.enqueue(callback)
    }

    /**
     * 查询用户的营销协议状态
     */
    fun getAgreementInfo(uid: String?, token: String, countryCode: String, callback: ComboResponseCallback<MarketingAgreementInfoEntity>) {
        val request = request(URL_AGREEMENT_INFO, callback) ?: return
        request.withRequestConfig { builder ->
            builder.queries(
                "uid" to (uid ?: ""),
                "token" to token,
                "country_code" to countryCode,
                "language" to UAContext.language
            )
            ComboNetClient.fullCommonHeader(builder)
        }.enqueue(callback)
    }

    /**
     * 记录用户对营销协议的选择
     */
    fun operateAgreement(params: Map<String, String?>, callback: ComboResponseCallback<Any>) {
        val request = request(URL_OPERATE_AGREEMENT, callback) ?: return
        // Drops entries with null values, so the body given to OperateAgreementConfigurer has only
        // non-null values; for example, {a=1, b=null} becomes {a=1}.
        val body = params.filterValues { it != null }.mapValues { it.value!! }
        request.withRequestConfig(OperateAgreementConfigurer(body)).enqueue(callback)
    }

    /**
     * 当前环境没有配置该接口时直接回调失败
     */
    private fun request(urlId: String, callback: ComboResponseCallback<*>): ComboNetClient.ComboInitiatedRequest? {
        // A missing or empty URL entry is logged as a warning and reported as
        // REQUEST_PROCESS_ERROR before any request is built.
        if (ConfigCenter.currentConfig().optUrl(urlId).isNullOrEmpty()) {
            ComboLog.w("url $urlId is not configured")
            callback.onFailure(ComboResponseCallback.REQUEST_PROCESS_ERROR, IllegalStateException("url $urlId is not configured"))
            return null
        }
        return ComboNetClient.default().requestWithUrlId(urlId)
    }
}
