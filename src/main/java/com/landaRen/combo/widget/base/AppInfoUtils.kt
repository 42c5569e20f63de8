package com.landaren.combo.widget.base

import android.content.Context
import android.content.res.Configuration
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo

object AppInfoUtils {

    fun isDarkMode(context: Context): Boolean {
        // Masking keeps other uiMode bits, such as the device type, from affecting the night
        // check.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 获取AppwidgetConfiguration-values的配置String值
     */
    private fun getWidgetConfigValue(context: Context, key: String): String {
        var token = ""
        try {
            val packageName = context.packageName.toString()
            // A missing resource gives id 0, so getString throws and the catch returns an empty
            // string.
            val id = context.resources.getIdentifier(key, "string", packageName)
            token = context.resources.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return token
    }

    fun getAppDefaultName(context: Context): String {
        return getWidgetConfigValue(context, "widget_app_name")
    }

    fun isCloud(): Boolean {
        return SDKInfo.clientType == SDKInfo.CLIENT_MIHOYO_CLOUD
    }

    fun isVN(context: Context): Boolean {
        if (!ConfigCenter.currentConfig().isOversea)
            return false
        val value = getWidgetConfigValue(context, "widget_is_vn")
        // Only the exact lowercase string matches; a missing resource gives false.
        return value == "true"
    }

    fun isSAMSUNG(): Boolean {
        if (!ConfigCenter.currentConfig().isOversea)
            return false
        return SDKInfo.channelId == 1 && SDKInfo.subChannelId() == 4
    }
}
