package com.landaren.platform.account.sdk.login.auth

import com.google.gson.annotations.SerializedName

/**
 * How the authorizing app is reached for an auth key.
 */
internal data class AuthLoginConfig(
    @SerializedName("result_code") val resultCode: String?,
    @SerializedName("minimum_version") val minimumVersion: String?,
    @SerializedName("app_sign") val appSign: String?
)
