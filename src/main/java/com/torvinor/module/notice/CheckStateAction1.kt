package com.torvinor.module.notice

/**
 * Caches the given string in the handler.
 */
class CheckStateAction1(private val noticeHandler: NoticeHandler) : (String) -> Unit {
    override fun invoke(element: String) {
        noticeHandler.cache(element)
    }
}
