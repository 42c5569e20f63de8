package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * The user info the passport server returns; isEmailVerify is 1 for a verified email.
 */
data class UserInfoEntity(
    @SerializedName("aid") val aid: Long?,
    @SerializedName("mid") val mid: String?,
    @SerializedName("account_name") val accountName: String?,
    @SerializedName("area_code") val areaCode: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("safe_area_code") val safeAreaCode: String?,
    @SerializedName("safe_mobile") val safeMobile: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("is_email_verify") val isEmailVerify: Int?,
    @SerializedName("realname") val realname: String?,
    @SerializedName("identity_code") val identityCode: String?,
    @SerializedName("links") val linkEntities: List<LinkEntity>?
)
