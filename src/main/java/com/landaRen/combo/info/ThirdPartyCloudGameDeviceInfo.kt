/*
 * Holds device, network and ad-channel identifiers as one immutable value, and Gson maps the
 * snake_case JSON keys onto camelCase properties through @SerializedName.
 */
package com.landaren.combo.info

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so an absent key stays null; unannotated
 * properties use their own name as the JSON key.
 */
data class ThirdPartyCloudGameDeviceInfo(
    val ip: String? = null,
    @SerializedName("cloud_channel")
    val cloudChannel: String? = null,
    @SerializedName("os_type")
    val osType: String? = null,
    val res: String? = null,
    val did: String? = null,
    val oaid: String? = null,
    @SerializedName("android_id")
    val androidId: String? = null,
    @SerializedName("click_id")
    val clickId: String? = null,
    @SerializedName("ad_channel")
    val adChannel: String? = null,
    @SerializedName("caid")
    val caid: String? = null,
    @SerializedName("idfa")
    val idfa: String? = null,
    val ua: String? = null
)
