package com.torvinor.module.notice

import com.torvinor.module.notice.utils.NoticeUtils
import com.landaren.combo.interf.INoticeModule

class ShowAnnouncementAction(
    private val params: HashMap<String, String>,
    private val noticeHandler: NoticeHandler,
    private val eventHandler: INoticeModule.IAnnouncementHandler
) : (String) -> Unit {

    /**
     * Copies params before merging them into the URL query, then passes the original map to the
     * handler.
     */
    override fun invoke(noticeUrl: String) {
        val url = NoticeUtils.replaceOrAddQuery(noticeUrl, params.toMutableMap())
        noticeHandler.startUrl(url, true, params, eventHandler)
        NoticeModule.onAnnouncementEvents.forEach {
            it.onShow()
        }
    }
}
