package com.torvinor.module.notice

import com.torvinor.module.notice.entity.NoticeRedPointTextNotifyData
import com.landaren.combo.framework.InvokeNotify
import com.landaren.platform.utilities.JsonHelper

/**
 * 检测到公告文案更新失败，更新为空
 * */
internal object CheckRedPointTextFailure : (Int, Throwable) -> Unit {
    /**
     * Any failure sends code -1 with empty text so listeners clear the red point; errCode is not
     * forwarded.
     */
    override fun invoke(errCode: Int, t: Throwable) {
        val notifyText = JsonHelper.toJSONString(NoticeRedPointTextNotifyData(-1, ""))
        InvokeNotify.notify(
            "notice_red_point_text",
            notifyText
        )
    }

}
