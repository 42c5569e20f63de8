package com.landaren.platform.account.sdk.login.realperson

import com.google.gson.annotations.SerializedName

/**
 * The current account's real-name record, masked by the server.
 */
data class RealnameInfoEntity(
    @SerializedName("realname") val realname: String?,
    @SerializedName("identity_card") val identityCard: String?
)
