package com.landaren.platform.account.sdk.login.qr

import com.google.gson.annotations.SerializedName

/**
 * The app whose QR code was scanned.
 */
data class ScanQRLoginEntity(
    @SerializedName("app_id") val appId: String?,
    @SerializedName("app_name") val appName: String?,
    @SerializedName("client_type") val clientType: Int?,
    @SerializedName("app_icon") val appIcon: String?,
    @SerializedName("created_at") val createTime: String?,
    @SerializedName("account_name") val accountName: String?,
    @SerializedName("risk_note") val riskNote: String?
)
