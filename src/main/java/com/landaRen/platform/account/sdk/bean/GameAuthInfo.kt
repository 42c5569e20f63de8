package com.landaren.platform.account.sdk.bean

/**
 * The game asking the logged-in account to authorize it.
 */
data class GameAuthInfo(
    val authKey: String,
    val gameBiz: String,
    val appId: String
)
