package com.torvinor.module.notice

import com.torvinor.module.notice.entity.CheckEntity
import com.torvinor.module.notice.entity.NoticeRedPointTextNotifyData
import com.landaren.combo.framework.InvokeNotify
import com.landaren.platform.utilities.JsonHelper

/**
 * 检测到公告文案更新
 * */
internal class CheckRedPointTextSuccess(private val reqLanguage: String) : (CheckEntity?) -> Unit {
    /**
     * A null entity or null redPointText sends nothing.
     */
    override fun invoke(entity: CheckEntity?) {
        entity?.redPointText?.let { text ->
            val notifyText = JsonHelper.toJSONString(NoticeRedPointTextNotifyData(0, text))
            //回调存在延迟，所以需要判断语言是否一致
            if (reqLanguage == NoticeModule.language) InvokeNotify.notify(
                "notice_red_point_text",
                notifyText
            )
        }
    }

}
