package com.landaren.oaidkit.beans

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string, so a key missing from the JSON leaves "" rather than
 * null.
 */
data class CertResult(
    @SerializedName("md5_value")
    val md5: String = "",
    @SerializedName("pem_download_url")
    val url: String = "",
    @SerializedName("game_biz")
    val gameBiz: String = "",
    @SerializedName("package_name")
    val pkgName: String = ""
)
