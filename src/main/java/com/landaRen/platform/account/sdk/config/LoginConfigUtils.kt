package com.landaren.platform.account.sdk.config

import com.google.gson.Gson
import com.landaren.platform.account.sdk.PorteEnv
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.entity.SwitchConfig
import com.landaren.platform.utilities.PreferenceUtils

object LoginConfigUtils {

    /**
     * Key under which the serialized SwitchConfig is stored in preferences.
     */
    private const val SWITCH_CONFIG_KEY = "switch_config"

    private var spName = "porte_sdk_config"

    fun setEnv(env: PorteEnv) {
        // Each environment gets its own preferences file, so configs from different environments
        // never overwrite each other.
        spName = "porte_sdk_config_$env"
    }

    /**
     * Persists the config as JSON; null config or missing application context skips saving.
     */
    fun saveOrUpdate(config: SwitchConfig?) {
        config ?: return
        // A config with neither password nor SMS login enabled is not saved, so the last usable
        // config stays cached.
        if (!config.hasPwdLogin && !config.hasSmsLogin) {
            return
        }
        PorteInfo.applicationContext?.let {
            PreferenceUtils.saveString(
                it,
                spName,
                SWITCH_CONFIG_KEY,
                Gson().toJson(config)
            )
        }
    }

    /**
     * Returns the cached config, or null when there is no context, nothing stored, or the stored
     * JSON fails to parse.
     */
    fun obtain(): SwitchConfig? {
        return PorteInfo.applicationContext?.let {
            val str = PreferenceUtils.getString(it, spName, SWITCH_CONFIG_KEY)
            if (str.isNullOrEmpty()) {
                null
            } else {
                try {
                    Gson().fromJson(str, SwitchConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
