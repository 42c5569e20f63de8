package com.landaren.combo.account.price

import android.content.Context
import android.content.SharedPreferences
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.utils.JSONHelper

object PriceTierSP {

    const val PRICE_TIER_SP_NAME = "combo_plat_ptsp"

    /**
     * 保存价格数据
     *
     * @param country 国家代码
     * @param currency 货币代码
     */
    fun savePriceTier(country: String, currency: String, entity: PlatformApiServer.PriceTierListV2Entity) {
        val jsonStr = JSONHelper.toJSONString(entity)
        val application = ComboApplication.getContext()
        openSharePreference(application).edit()
                .putString("MIHOYOSDK_LPT_${country}_${currency}_${SDKInfo.getCallerInfo().language}", jsonStr)
                .apply()
    }

    fun getPriceTier(
            country: String,
            currency: String
    ): PlatformApiServer.PriceTierListV2Entity? {
        val context = ComboApplication.getContext()
        // A missing entry reads as "", which is passed to JSONHelper.fromJSON like any other
        // stored string.
        val json = openSharePreference(context).getString(
                "MIHOYOSDK_LPT_${country}_${currency}_${SDKInfo.getCallerInfo().language}",
                ""
        ) ?: ""
        return JSONHelper.fromJSON(json, PlatformApiServer.PriceTierListV2Entity::class.java)
    }

    private fun openSharePreference(context: Context): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(PRICE_TIER_SP_NAME, 0)
    }
}
