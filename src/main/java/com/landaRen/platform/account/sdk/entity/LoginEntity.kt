package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName
import com.landaren.platform.account.sdk.bean.Account

data class LoginEntity(
    @SerializedName("token") var tokenEntity: TokenEntity?,
    @SerializedName("user_info") val userInfoEntity: UserInfoEntity?,
    @SerializedName("login_ticket") var loginTicket: String?,
    @SerializedName("reactivate_info") val reactivateInfoEntity: ReactivateInfoEntity?,
    @SerializedName("realname_info") val realNameInfoEntity: RealNameInfoEntity?,
    @SerializedName("need_realperson") val needRealPerson: Boolean?
) {
    /**
     * Same mapping as the old-token response, plus loginTicket. Email is activated only when
     * isEmailVerify equals 1, tokenType defaults to 0, and needRealPerson defaults to false.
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
            loginTicket = loginTicket,
            realName = userInfoEntity?.realname,
            identity = userInfoEntity?.identityCode,
            needRealPerson = needRealPerson ?: false
        )
    }
}
