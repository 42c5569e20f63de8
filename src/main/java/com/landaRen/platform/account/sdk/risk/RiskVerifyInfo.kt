package com.landaren.platform.account.sdk.risk

import com.google.gson.annotations.SerializedName

/**
 * The x-rpc-verify header of a login answer that needs a risk check: the action ticket of the
 * login and, as a JSON string, the verify parameters (RiskVerifyParam).
 */
internal data class RiskVerifyInfo(
    @SerializedName("verify_str") val verifyStr: String?,
    @SerializedName("action_ticket") val actionTicket: String?
)
