package com.landaren.combo.info

import com.google.gson.annotations.SerializedName

/**
 * SerializedName sets the JSON keys. Only the encrypt_* identifier fields are var, so they can be
 * reassigned after construction. Every field defaults to null, so any can be absent.
 */
data class CloudGameChannelDeviceInfo(
    val res: String? = null,
    val did: String? = null,
    @SerializedName("encrypt_oaid")
    var oaid: String? = null,
    @SerializedName("encrypt_android_id")
    var androidId: String? = null,
    @SerializedName("click_id")
    val clickId: String? = null,
    @SerializedName("ad_channel")
    val adChannel: String? = null,
    @SerializedName("encrypt_caid")
    var caid: String? = null,
    @SerializedName("encrypt_idfa")
    var idfa: String? = null,
    @SerializedName("os_type")
    val osType: String? = null,
    @SerializedName("ua")
    val ua: String? = null
)
