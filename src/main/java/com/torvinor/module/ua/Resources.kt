package com.torvinor.module.ua

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.Tools
import java.io.IOException

/**
 * UI strings, loaded once from config_ua.json
 */
object Resources {

    var gameResource: MutableMap<String, String> = mutableMapOf<String , String>()

    fun loadConfig() {
        try {
            // Loads only while the map is empty, so a file that parsed to an empty map is read
            // again on every call.
            if (gameResource.isEmpty()) {
                gameResource = Tools.getConfigMapJson(
                    SDKConfig.instance.activity,
                    "config_ua.json"
                ).toMutableMap()
            }
        } catch (e: IOException) {
            ComboLog.d(
                "Fail to load UI resources", e
            )
        }
    }
}
