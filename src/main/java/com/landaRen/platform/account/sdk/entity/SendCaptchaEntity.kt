package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * @param isNew the number has no account yet
 * @param count seconds before another captcha may be asked for
 */
internal data class SendCaptchaEntity(
    @SerializedName("action_type") val actionType: String?,
    @SerializedName("is_new") val isNew: Boolean?,
    @SerializedName("count") val count: Int?
)
