/*
 * Gson model for the ticket field; it is null when the response lacks it.
 */
package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

internal data class AuthTicketEntity(
    @SerializedName("ticket") val ticket: String?
)
