/*
 * Keeps one Weibo SDK handle in a process-wide mutable field, which stays null until it is set.
 */
package com.landaren.sora.share.weibo

import com.sina.weibo.sdk.openapi.IWBAPI

/**
 * 进程内共享的微博 SDK 句柄，第一次分享时创建并注册
 */
object WeiboApiHolder {
    var gWbApi: IWBAPI? = null
}
