package com.landaren.sdk.payplatform.constant

/**
 * These keys are the JSON field names the H5 page reads from the order info, via the
 * SerializedName annotations.
 */
object H5OrderInfoKey {
    const val COUNTRY = "country"
    const val CURRENCY = "currency"
    const val ORDER_NO = "order_no"
    const val ACCOUNT = "account"
    const val GAME = "game"
    const val CLIENT_TYPE = "client_type"
    const val CHANNEL_ID = "channel_id"
    const val AMOUNT = "amount"
    const val PRICE_TIER = "price_tier"
    const val GOOD_TITLE = "goods_title"
    const val GOODS_ID = "goods_id"
    const val GOOD_NUM = "goods_num"
    const val UID = "uid"
    const val REGION = "region"
}
