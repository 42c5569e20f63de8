package com.landaren.sdk.payplatform.caller

import com.landaren.sdk.payplatform.enum_.PayFromType

/**
 * @param payFromType 来源类型
 * @param game 游戏id
 * @param clientType 投放渠道
 * @param region 服务器
 */
data class CustomPayInfo(
    val payFromType: String = PayFromType.GAME.value,
    val game: String? = null,
    val region: String? = null,
    val clientType: String? = null,
)
