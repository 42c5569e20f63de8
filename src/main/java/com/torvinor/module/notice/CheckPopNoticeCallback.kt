package com.torvinor.module.notice

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.notice.entity.CheckEntity
import com.landaren.combo.common.ComboResponseCallback

/**
 * 检查弹窗信息接口回调
 * */
internal class CheckPopNoticeCallback(
    private val successAction: (CheckEntity?) -> Unit,
    private val failedAction: (Int, Throwable) -> Unit
) : ComboResponseCallback<CheckEntity>() {
    /**
     * The response may be null; the success action is expected to handle that.
     */
    override fun onSuccess(response: CheckEntity?) {
        successAction(response)
    }

    /**
     * Failures are logged and then forwarded with the original code and cause.
     */
    override fun onFailure(errCode: Int, t: Throwable) {
        ComboLog.d("请求失败: $errCode ${t.message}")
        failedAction(errCode, t)
    }

}
