@file:JvmName("KibanaDataReportKt")

package com.landaren.combo.trace

import android.content.Context
import java.text.SimpleDateFormat
import java.util.TimeZone

internal const val KIBANA_OS = "https://minor-api-os.vendor-global.example/"
internal const val KIBANA_DEV_OS = "https://devapi-os.vendor-global.example/"
internal const val KIBANA_DEV = "https://testing-h5log-api-dualstack.vendor-cn.example/"
internal const val KIBANA_CHINA = "https://h5log-api-dualstack.vendor-cn.example/"

/**
 * Set by H5LogProxy.init; reading it earlier throws UninitializedPropertyAccessException.
 */
lateinit var applicationContext: Context

/**
 * 获取公用时间格式化实例，使用时必须加上锁
 */
val mTimestampDataFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
    timeZone = TimeZone.getTimeZone("GMT")
}

/**
 * 获取公用时间格式化实例，使用时必须加上锁
 */
val tkTimeDataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").apply {
    timeZone = TimeZone.getTimeZone("GMT+8:00")
}
