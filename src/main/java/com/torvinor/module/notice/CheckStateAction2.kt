package com.torvinor.module.notice

/**
 * Same behaviour as CheckStateAction1.
 */
class CheckStateAction2(private val noticeHandler: NoticeHandler) : (String) -> Unit {
    override fun invoke(element: String) {
        noticeHandler.cache(element)
    }
}
