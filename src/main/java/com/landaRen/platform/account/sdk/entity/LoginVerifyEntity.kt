package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson response body; every field is nullable because any key may be absent. Unlike
 * VerifyUserInfoEntity, it can carry a replacement token.
 */
internal data class LoginVerifyEntity(
    @SerializedName("user_info")
    val userInfoEntity: UserInfoEntity?,
    @SerializedName("realname_info")
    val realNameInfoEntity: RealNameInfoEntity?,
    @SerializedName("need_realperson")
    val needRealPerson: Boolean?,
    @SerializedName("new_token")
    val newToken: TokenEntity?
)
