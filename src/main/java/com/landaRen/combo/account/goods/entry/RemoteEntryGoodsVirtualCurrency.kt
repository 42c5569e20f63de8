package com.landaren.combo.account.goods.entry

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a payload missing any key still parses and callers must handle null
 * for each one.
 */
data class RemoteEntryGoodsVirtualCurrency(
    @SerializedName("count")
    val count: Int?, // 商品货币数量
    @SerializedName("count_bonus")
    val countBonus: Int?, // 商品货币赠送数
    @SerializedName("bonus_once_eligible")
    val bonusOnceEligible: Boolean?,
    @SerializedName("bonus_icon_url")
    val bonusIconUrl: String?
)
