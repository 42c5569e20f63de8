package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

/**
 * virtualPayType defaults to "virtual_dqr_pay" unless a caller passes another value.
 */
data class PayPlatForToken(
    @SerializedName("pay_plat")
    val payPlat: String,
    @SerializedName("pay_type")
    val payType: String,
    @SerializedName("virtual_pay_type")
    val virtualPayType: String = "virtual_dqr_pay"
)
