package com.landaren.sdk.hoyolink.api

import android.util.Log

/**
 * 埋点数据上报接口
 */
interface IComboHoYoLinkUploadReporter {
    /**
     * 上报数据
     * @param eventJson 埋点事件, Json 字符串
     */
    fun reportUploadData(eventJson: String) {
        // 这里仅做日志展示
        Log.i("reportUploadData", "event is $eventJson")
    }
}
