package com.torvinor.module.notice

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.common.ComboResponseCallback

/**
 * 图片弹窗已展示的上报结果，只记录日志
 */
internal class ConsumeAlertPicCallback(private val id: Int) : ComboResponseCallback<Any>() {
    override fun onSuccess(response: Any?) {
        ComboLog.d("consume pop image $id success")
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        ComboLog.w("consume pop image $id failed: $errCode ${t.message}")
    }
}
