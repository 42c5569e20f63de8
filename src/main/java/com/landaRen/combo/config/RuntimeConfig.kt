package com.landaren.combo.config

import org.json.JSONObject

/**
 * Parsing happens at construction, so malformed JSON throws JSONException here rather than in any
 * getter.
 */
data class RuntimeConfig(private val configString: String) {

    private val runtimeJson = JSONObject(configString)

    private val extensionJson = runtimeJson.optJSONObject("ext") ?: JSONObject()

    fun extensionValue(key: String): String? {
        // optString returns an empty string for a missing key, so absent and empty values both
        // come back as null.
        return extensionJson.optString(key).ifEmpty { null }
    }

    /**
     * 越南运行时配置
     */
    fun vietnamRunTimeConfig(): VietnamRuntimeConfig {
        // Any failure, or a missing "vietnamese-configuration" object, yields both flags false.
        return try {
            val vietConfig = runtimeJson.optJSONObject("vietnam-configuration")
            val enable18 = vietConfig?.optBoolean("enable_logo_18") ?: false
            val enableSkinChange =
                vietConfig?.optBoolean("enable_login_skin_change")
                    ?: false

            VietnamRuntimeConfig(enable18, enableSkinChange)
        } catch (e: Exception) {
            VietnamRuntimeConfig(enableLogo18 = false, enableLoginSkinChange = false)
        }
    }

    /**
     * 用户隐私摘要
     */
    fun koreanUserPrivacySummaryConfig(): Boolean {
        return try {
            runtimeJson.optBoolean("korean_show_privacy_summary", false)
        } catch (e: Throwable) {
            false
        }
    }

    fun defaultConsentConfig(): Boolean {
        return try {
            runtimeJson.optJSONObject("consent")?.optBoolean("skip_consent") ?: false
        } catch (e: Throwable) {
            false
        }
    }

    fun load(key: String): String? {
        return runtimeJson.optString(key).ifEmpty { null }
    }

    fun game(): String {
        // Throws NullPointerException when "game" is missing or empty.
        return this.load("game")!!
    }
}
