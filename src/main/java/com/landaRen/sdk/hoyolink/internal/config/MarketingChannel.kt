package com.landaren.sdk.hoyolink.internal.config

/**
 * 投放渠道：channel 参数的取值与悬浮按钮上显示的返回文案
 */
internal enum class MarketingChannel(val channel: String, val backButtonName: String) {
    TOUTIAO("toutiao", "返回"),
    DOUYIN("douyin", "返回抖音"),
    KUAISHOU("kuaishou", "返回快手"),
    BILIBILI("bilibili", "返回哔哩哔哩"),
    WEIBO("weibo", "返回微博")
}

/**
 * 可返回的来源应用：backurl 的 scheme 与返回文案
 */
internal enum class MarketingApp(val scheme: String, val backButtonName: String) {
    TOUTIAO("snssdk141", "返回今日头条"),
    TOUTIAO_LITE("snssdk35", "返回头条极速版"),
    DOUYIN("snssdk1128", "返回抖音"),
    XIGUA("snssdk32", "返回西瓜视频"),
    KUAISHOU("kwai", "返回快手"),
    BILIBILI("bilibili", "返回哔哩哔哩"),
    WEIBO("sinaweibo", "返回微博")
}
