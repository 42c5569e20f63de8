package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Maps the returned game code and two open ids: the one the server holds and the one passed in.
 */
data class GetGameCodeByDouyinEntity(
    @SerializedName("game_code") val gameCode: String?,
    @SerializedName("oauth_douyin_open_id") val mihoyoOpenId: String?,//米哈游抖音openid
    @SerializedName("douyin_sdk_open_id") val douyinOpenId: String?,//传入的抖音openid
)
