/*
 * Holds one process-wide mutable list of share status listeners.
 */
package com.landaren.myssdk.share.utils

/**
 * 已发起分享的监听列表
 */
object ShareListenerWrapper {
    val mysShareStatusListenerList = mutableListOf<MysShareStatusListener>()
}
