package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

/**
 * A payment option nested inside PayPlat; the list may be null or empty.
 */
data class QRPayInfo(
    @SerializedName("pay_plats")
    val qrCodePayInfoLists: List<PayPlat>?
)
