package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Same shape as LoginVerifyEntity minus new_token; any key may be absent, leaving null.
 */
internal data class VerifyUserInfoEntity(
    @SerializedName("user_info")
    val userInfoEntity: UserInfoEntity?,
    @SerializedName("realname_info")
    val realNameInfoEntity: RealNameInfoEntity?,
    @SerializedName("need_realperson")
    val needRealPerson: Boolean?
)
