package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

data class RemoteEntryListPayPlat(
    @SerializedName("is_new_user")
    val isNewUser: Boolean,
    @SerializedName("selected_pay_type")
    var selectedPayType: String,
    @SerializedName("fold_other")
    var foldOtherServerResult: Boolean,
    @SerializedName("fold_other_final")
    var foldOtherFinalResult: Boolean,
    @SerializedName("pay_plats")
    val payPlats: List<PayPlat>,
    @SerializedName("expand_mixed_qrcode")
    val expandMixedQRCode: Boolean,
    @SerializedName("expand_mixed_qrcode_final")
    val expandMixedQRCodeFinal: Boolean,
    @SerializedName("use_official_qrcode")
    val useOfficialQRCode: Boolean,
    @SerializedName("pay_ability")
    val payAbility: String
)
