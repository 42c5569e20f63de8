package com.landaren.combo.account.goods.entry

import com.google.gson.annotations.SerializedName

/**
 * A missing "goods_list" key leaves goodsList null rather than empty, so callers must handle both.
 */
data class RemoteEntryGoodsList(
    @SerializedName("goods_list")
    val goodsList: List<RemoteEntryGoods>?
) {
}
