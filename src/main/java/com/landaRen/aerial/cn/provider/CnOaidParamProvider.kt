package com.landaren.aerial.cn.provider

import android.content.Context

import com.landaren.aerial.core.api.IExtraParamProvider
import com.landaren.platform.oaidkit.OAIDInitializer

internal class CnOaidParamProvider : IExtraParamProvider {
    @Volatile private var oaid: String = ""

    override fun init(context: Context) {}

    override fun getKey(): String {
        return "oaid"
    }

    override fun getValue(): String? {
        // The library value wins whenever it is non-empty; the field, which nothing here assigns,
        // is only a fallback.
        val oaid = OAIDInitializer.getOAID().ifEmpty { oaid }
        //如果oaid 是获取失败，此时返回空
        return errorToNull(oaid)
    }

    /**
     * 如果oaid 是获取失败，则返回空
     * @return null or oaid
     */
    private fun errorToNull(oaid: String?): String? {
        // Values with the "error_" prefix are failure markers, not identifiers, and are reported
        // as null.
        if (oaid != null && oaid.startsWith("error_")) {
            return null
        }
        return oaid
    }
}
