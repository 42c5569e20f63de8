package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Set when the account must add (add_realname) or update (update_realname) its real name.
 */
data class RealNameInfoEntity(
    @SerializedName("required") val required: Boolean?,
    @SerializedName("action_type") val actionType: String?,
    @SerializedName("action_ticket") val actionTicket: String?
)
