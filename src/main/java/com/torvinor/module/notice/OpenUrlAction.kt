package com.torvinor.module.notice

import com.torvinor.module.notice.utils.NoticeUtils
import com.landaren.combo.base.IInvokeCallback

/**
 * 打开公告
 * */
class OpenUrlAction(
    private val params: Map<String, String>,
    private val noticeHandler: NoticeHandler,
    private val callback: IInvokeCallback
) : (String) -> Unit {
    /**
     * Params are copied into a mutable map so the stored map is not modified by the query merge.
     */
    override fun invoke(noticeUrl: String) {
        val url = NoticeUtils.replaceOrAddQuery(noticeUrl, params.toMutableMap())
        noticeHandler.startUrl(url, callback = callback)
        // Listeners are told the announcement is showing right after the load starts.
        NoticeModule.onAnnouncementEvents.forEach {
            it.onShow()
        }
    }
}
