package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so non-null types are not enforced: an absent key leaves a null,
 * and Kotlin defaults such as payAbility's "" apply only when the constructor runs, not during
 * Gson parsing.
 */
data class PayPlat(
    @SerializedName("is_recommend")
    val isRecommend: Boolean,
    @SerializedName("market_word")
    val marketWord: String,
    @SerializedName("pay_plat")
    val payPlat: String,
    @SerializedName("pay_type")
    val payType: String,
    @SerializedName("pay_type_icon_url")
    val patTypeIconUrl: String,
    @SerializedName("pay_type_name")
    val payTypeName: String,
    @SerializedName("market_id")
    val marketId: String,
    @SerializedName("use_market")
    val useMarket: Boolean,
    @SerializedName("merchant_info")
    val merchantInfo: MerchantInfo,
    @SerializedName("real_cashier_id")
    val realCashierId: String,
    @SerializedName("use_official_qrcode")
    val useOfficialQrCode: Boolean,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("fold")
    val fold: Boolean?,
    @SerializedName("distinct_qr_code_pay_info")
    val qrPayInfo: QRPayInfo?,
    @SerializedName("pay_ability")
    val payAbility: String? = "",
    @SerializedName("channel_promotion")
    val channelPromotion: ChannelPromotion? = null
)
