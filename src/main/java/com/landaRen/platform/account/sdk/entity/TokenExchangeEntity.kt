package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName
import com.landaren.platform.account.sdk.bean.Account

/**
 * Every field is nullable, so a response missing user_info or token still maps without throwing.
 */
internal data class TokenExchangeEntity(
    @SerializedName("token")
    val tokenEntity: TokenEntity?,
    @SerializedName("user_info")
    val userInfoEntity: UserInfoEntity?,
    @SerializedName("expire_in_seconds")
    val expireTime: Long?
) {
    /**
     * Missing values pass through as null, except isEmailVerify, which is true only when the flag
     * equals 1, and tokenType, which falls back to 0.
     */
    fun toAccount(): Account =
        Account(
            aid = userInfoEntity?.aid?.toString(),
            mid = userInfoEntity?.mid,
            accountName = userInfoEntity?.accountName,
            areaCode = userInfoEntity?.areaCode,
            mobile = userInfoEntity?.mobile,
            safeAreaCode = userInfoEntity?.safeAreaCode,
            safeMobile = userInfoEntity?.safeMobile,
            email = userInfoEntity?.email,
            isEmailVerify = userInfoEntity?.isEmailVerify == 1,
            tokenStr = tokenEntity?.tokenStr,
            tokenType = tokenEntity?.tokenType ?: 0,
            realName = userInfoEntity?.realname,
            identity = userInfoEntity?.identityCode
        )
}
