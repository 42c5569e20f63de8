package com.landaren.platform.account.sdk.bean

import com.landaren.platform.account.sdk.entity.LoginEntity

/**
 * A login held back until the deactivated account is reactivated.
 */
data class ReactivateInfo(
    val loginType: Int,
    val accountType: Int,
    val nickName: String?,
    val loginEntity: LoginEntity
)
