package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Which login ways the server offers for an app version (an empty version is the default).
 */
data class SwitchConfig(
    @SerializedName("app_version") val appVersion: String?,
    @SerializedName("pwd_login") val hasPwdLogin: Boolean,
    @SerializedName("sms_login") val hasSmsLogin: Boolean
)
