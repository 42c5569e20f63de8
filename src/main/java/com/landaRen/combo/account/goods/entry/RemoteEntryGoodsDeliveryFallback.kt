package com.landaren.combo.account.goods.entry

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by their JSON names; any field may be null when the response omits it.
 */
data class RemoteEntryGoodsDeliveryFallback(
    @SerializedName("item_id")
    val itemId: String?,
    @SerializedName("count")
    val count: Int?
)
