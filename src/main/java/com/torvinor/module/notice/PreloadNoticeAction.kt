package com.torvinor.module.notice

/**
 * Caches the given string in the handler.
 */
class PreloadNoticeAction(private val noticeHandler: NoticeHandler) : (String) -> Unit {
    override fun invoke(noticeUrl: String) {
        noticeHandler.cache(noticeUrl)
    }
}
