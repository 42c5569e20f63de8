package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

/**
 * These fields are declared non-null, but Gson can still leave them null when the keys are
 * missing.
 */
data class MerchantInfo(
    @SerializedName("merchant_id")
    val merchantId: String,
    @SerializedName("mini_program_id")
    val miniProgramId: String,
    @SerializedName("official_account_id")
    val officialAccountId: String,
)
