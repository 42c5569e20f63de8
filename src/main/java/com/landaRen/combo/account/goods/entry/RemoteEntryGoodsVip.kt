package com.landaren.combo.account.goods.entry

import com.google.gson.annotations.SerializedName

/**
 * validUntil stays as the raw string from "valid_until"; it is null when the key is absent.
 */
data class RemoteEntryGoodsVip(
    @SerializedName("valid_until")
    val validUntil: String?
)
