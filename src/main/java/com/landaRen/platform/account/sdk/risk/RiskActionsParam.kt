package com.landaren.platform.account.sdk.risk

import com.google.gson.annotations.SerializedName

/**
 * 风控操作参数
 */
internal data class RiskActionsParam(
    @SerializedName("verify_type")
    val verifyTypeItem: String,

    @SerializedName("ticket")
    val ticketItem: String,

    @SerializedName("text")
    val riskTextItem: String?
)
