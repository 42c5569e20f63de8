package com.landaren.combo.traceapi

import android.content.Context

/**
 * Data upload接口
 */
interface IComboReportInterface<T> {

    /**
     * 进行初始化
     * @param context app context
     */
    fun init(context: Context)

    /**
     * 记录事件
     * @param event 事件
     */
    fun recordEvent(event: T)
}
