package com.landaren.combo.account.goods.entry

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, since Gson leaves keys the response omits as null. The amount is kept
 * as a String, and the display fields are separate preformatted text.
 */
data class RemoteEntryGoodsPrice(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("amount_decimal")
    val amountDecimal: Int?,
    @SerializedName("amount_display")
    val amountDisplay: String?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("currency_symbol")
    val currencySymbol: String?,
    @SerializedName("tier")
    val tier: String?,
    @SerializedName("original_amount_display")
    val originalAmountDisplay: String?
) {


}
