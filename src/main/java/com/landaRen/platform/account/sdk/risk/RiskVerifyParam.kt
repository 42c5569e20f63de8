package com.landaren.platform.account.sdk.risk

import com.google.gson.annotations.SerializedName

internal data class RiskVerifyParam(
    @SerializedName("ticket")
    val ticket: String,
    @SerializedName("verify_type")
    val verifyType: String,
    @SerializedName("risk_actions")
    val riskActions: List<RiskActionsParam>,
)
