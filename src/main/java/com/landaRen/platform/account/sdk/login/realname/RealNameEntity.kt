package com.landaren.platform.account.sdk.login.realname

import com.landaren.platform.account.sdk.entity.RealNameInfoEntity
import com.landaren.platform.account.sdk.entity.TokenEntity
import com.landaren.platform.account.sdk.entity.UserInfoEntity

import com.google.gson.annotations.SerializedName

/**
 * The account after a real-name step: new token, ticket and user info.
 */
internal data class RealNameEntity(
    @SerializedName("token") val tokenEntity: TokenEntity?,
    @SerializedName("user_info") val userInfoEntity: UserInfoEntity?,
    @SerializedName("login_ticket") val loginTicket: String?,
    @SerializedName("need_realperson") val needRealPerson: Boolean?,
    @SerializedName("realname_info") val realNameInfoEntity: RealNameInfoEntity?
)
