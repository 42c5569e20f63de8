/*
 * Two lookup tables for marketing launches. One is keyed by the channel parameter and the other by
 * the backurl scheme, and each entry gives the app name shown after the back label.
 */
package com.landaren.sdk.hoyolink.internal.config

/**
 * 投放渠道：channel 参数的取值与悬浮按钮上“返回”之后的应用名
 */
internal enum class MarketingChannel(val channel: String, val backButtonName: String) {
    TOUTIAO("toutiao", "今日头条"),
    DOUYIN("douyin", "抖音"),
    KUAISHOU("kuaishou", "快手"),
    BILIBILI("bilibili", "哔哩哔哩"),
    WEIBO("weibo", "微博")
}

/**
 * 可返回的来源应用：backurl 的 scheme 与“返回”之后的应用名
 */
internal enum class MarketingApp(val scheme: String, val backButtonName: String) {
    /**
     * MarketingUtils matches these schemes without regard to case.
     */
    TOUTIAO("snssdk141", "今日头条"),
    TOUTIAO_LITE("snssdk35", "头条极速版"),
    DOUYIN("snssdk1128", "抖音"),
    XIGUA("snssdk32", "西瓜视频"),
    KUAISHOU("kwai", "快手"),
    BILIBILI("bilibili", "哔哩哔哩"),
    WEIBO("sinaweibo", "微博")
}
