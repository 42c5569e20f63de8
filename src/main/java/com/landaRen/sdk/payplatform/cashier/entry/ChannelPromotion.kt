package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

/**
 * Defaults apply only when a key is missing. An explicit JSON null still leaves a field null.
 */
data class ChannelPromotion(
    @SerializedName("display_text")
    val displayText: String? = "",
    @SerializedName("pre_consult_id")
    val consultId: String? = "",
    @SerializedName("channel_operation_info")
    val operationInfo: String? = ""
)
