/*
 * Preloads the notice page hidden, through NoticeHandler.cache, after the check finds no pop-up
 * notice.
 */
package com.torvinor.module.notice

/**
 * Same behaviour as PreloadNoticeAction.
 */
class PreloadAfterCheckAction(private val noticeHandler: NoticeHandler) : (String) -> Unit {
    override fun invoke(noticeUrl: String) {
        noticeHandler.cache(noticeUrl)
    }
}
