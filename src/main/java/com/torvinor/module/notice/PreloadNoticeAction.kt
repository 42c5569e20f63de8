package com.torvinor.module.notice

/**
 * Caches the given string in the handler.
 */
class PreloadNoticeAction(private val noticeHandler: NoticeHandler) : (String) -> Unit {
    override fun invoke(element: String) {
        noticeHandler.cache(element)
    }
}
