package com.landaren.combo.config

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap

/**
 * environment config
 */
data class EnvConfig(
    val env: Int,
    @SerializedName("app_id") val appId: Int,
    @SerializedName("app_key") val appKey: String,
    // for passport sdk usage
    @SerializedName(value = "passport_app_id") val passportAppId: String,
    @SerializedName(value = "passport_env") val passportEnv: Int,
    val horizontal: Boolean,
    val area: String,
    // for cp usage
    @SerializedName("cp_app_id") val gameBiz: String,
    @SerializedName("cp_app_key") val cpAppKey: String,
    @SerializedName("domain_prefix") val domainPrefix: String?,
    @SerializedName("api_sdk_domain") val apiSDKDomain: String?,
    // all urls
    @SerializedName("url") private val urls: ConcurrentHashMap<String, String>
) {

    fun url(key: String): String {
        // Throws NullPointerException when the key is absent from the "url" map; use optUrl for
        // keys that may be missing.
        return urls[key]!!
    }

    fun optUrl(key: String): String? {
        return urls[key]
    }

    fun isOversea(): Boolean {
        // Only the exact lowercase value "os" counts as oversea; any other area is treated as
        // domestic.
        return area == "os"
    }

    /**
     * The same as [isOversea], for callers that read it as a property.
     */
    val isOversea: Boolean
        @JvmName("isOverseaArea") get() = isOversea()


}
