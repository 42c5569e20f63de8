package com.landaren.aerial.cn.provider

import android.content.Context

import com.landaren.aerial.core.api.IExtraParamProvider

import java.util.TimeZone

/**
 * 中国区上报时区
 */
class CnTimezoneParamProvider:IExtraParamProvider {
    override fun init(context: Context) {

    }

    override fun getKey(): String {
        return "tz"
    }

    override fun getValue(): String? {
        TimeZone.getDefault()
        // Raw offset in seconds, ignoring daylight saving; for example UTC+8 gives 28800000 ms /
        // 1000 = "28800".
        return (TimeZone.getDefault().rawOffset / 1000).toString()
    }

    override fun isWhiteListEnable(): Boolean {
        return true
    }
}
