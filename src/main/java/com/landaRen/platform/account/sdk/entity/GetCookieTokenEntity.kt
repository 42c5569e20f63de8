/*
 * Gson model holding the cookie_token field, null when absent.
 */
package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

internal data class GetCookieTokenEntity(
    @SerializedName("cookie_token") val cookieToken: String?
)
