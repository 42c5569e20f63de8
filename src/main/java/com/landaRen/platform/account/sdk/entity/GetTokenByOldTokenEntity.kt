package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName
import com.landaren.platform.account.sdk.bean.Account

data class GetTokenByOldTokenEntity(
    @SerializedName("token") val tokenEntity: TokenEntity?,
    @SerializedName("user_info") val userInfoEntity: UserInfoEntity?,
    @SerializedName("realname_info") val realNameInfoEntity: RealNameInfoEntity?,
    @SerializedName("need_realperson") val needRealPerson: Boolean?
) {
    /**
     * Missing fields become null. Email counts as activated only when isEmailVerify is exactly 1,
     * tokenType falls back to 0, and a null needRealPerson means false.
     */
    fun toAccount(): Account {
        return Account(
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
            identity = userInfoEntity?.identityCode,
            needRealPerson = needRealPerson ?: false
        )
    }
}
