/*
 * Finds the channel or source-app entry for a launch value by scanning the enum in declaration
 * order.
 */
package com.landaren.sdk.hoyolink.internal.config

internal object MarketingUtils {

    /**
     * channel 参数对应的投放渠道，不支持的渠道返回 null
     */
    fun getChannelInfo(channel: String?): MarketingChannel? {
        if (channel.isNullOrEmpty()) return null
        // Case is ignored, so "Douyin" finds DOUYIN.
        return MarketingChannel.values().firstOrNull { it.channel.equals(channel, ignoreCase = true) }
    }

    /**
     * backurl 的 scheme 对应的来源应用，不支持的 scheme 返回 null
     */
    fun getAppInfo(scheme: String?): MarketingApp? {
        if (scheme.isNullOrEmpty()) return null
        // Case is ignored here too, so "KWAI" finds KUAISHOU.
        return MarketingApp.values().firstOrNull { it.scheme.equals(scheme, ignoreCase = true) }
    }
}
