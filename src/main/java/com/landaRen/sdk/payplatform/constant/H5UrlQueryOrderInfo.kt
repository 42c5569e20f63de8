package com.landaren.sdk.payplatform.constant

import com.google.gson.annotations.SerializedName
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo

/**
 * Gson writes each field under its H5OrderInfoKey name, so renaming a property doesn't change the
 * JSON.
 */
data class H5UrlQueryOrderInfo(
    @SerializedName(H5OrderInfoKey.ORDER_NO)
    val orderId: String,
    @SerializedName(H5OrderInfoKey.GOOD_TITLE)
    val productName: String,
    @SerializedName(H5OrderInfoKey.AMOUNT)
    val productAmount: Int,
    @SerializedName(H5OrderInfoKey.GOODS_ID)
    val productId: String,
    @SerializedName(H5OrderInfoKey.ACCOUNT)
    val accountId: String,
    @SerializedName(H5OrderInfoKey.UID)
    val roleId: String,
    @SerializedName(H5OrderInfoKey.GOOD_NUM)
    val productCount: Int = 1,
    @SerializedName(H5OrderInfoKey.PRICE_TIER)
    val priceTier: String = "",
    @SerializedName(H5OrderInfoKey.COUNTRY)
    val country: String = "CHN",
    @SerializedName(H5OrderInfoKey.CURRENCY)
    val currency: String = "CNY",
    @SerializedName(H5OrderInfoKey.REGION)
    val region: String = "",
    // Custom pay info's client type wins when set, otherwise the game's client type
    @SerializedName(H5OrderInfoKey.CLIENT_TYPE)
    val clientType: String = LasionConfig.getCustomPayInfo()?.run {
        /**
         * Both branches give a String, so clientType is never null.
         */
        this.clientType?.takeIf { it.isNotEmpty() } ?: CallerInfo.gameClientType.toString()
    } ?: CallerInfo.gameClientType.toString()
)
