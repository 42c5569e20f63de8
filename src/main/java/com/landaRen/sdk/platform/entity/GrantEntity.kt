package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson fills both fields from the "login_ticket" and "game_token" keys.
 */
data class GrantEntity(
    @SerializedName("login_ticket")
    val ticket: String,
    @SerializedName("game_token")
    val gameToken: String
)
