package com.torvinor.module.notice

import kotlin.jvm.internal.Ref

/**
 * 记录弹窗公告地址
 * */
class ShowPopNoticeAction(private val dialogUrl: Ref.ObjectRef<String>) : (String) -> Unit {
    /**
     * Only stores the URL; the caller reads it later from the shared ref.
     */
    override fun invoke(noticeUrl: String) {
        dialogUrl.element = noticeUrl
    }
}
