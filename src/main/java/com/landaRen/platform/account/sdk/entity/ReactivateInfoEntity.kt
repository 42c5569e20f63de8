package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Set when the account was deactivated and must be reactivated with the ticket.
 */
data class ReactivateInfoEntity(
    @SerializedName("required") val required: Boolean?,
    @SerializedName("ticket") val ticket: String?
)
