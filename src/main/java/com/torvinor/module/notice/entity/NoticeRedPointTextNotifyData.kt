package com.torvinor.module.notice.entity

/**
 * 红点悬浮文字
 */
data class NoticeRedPointTextNotifyData(val retcode: Int, val text: String)
