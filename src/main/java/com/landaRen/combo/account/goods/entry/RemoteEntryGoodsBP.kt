package com.landaren.combo.account.goods.entry

import com.google.gson.annotations.SerializedName

/**
 * Holds only the raw "type" string; it is nullable because the field may be absent from the JSON.
 */
data class RemoteEntryGoodsBP(
    @SerializedName("type")
    val type: String?
)
