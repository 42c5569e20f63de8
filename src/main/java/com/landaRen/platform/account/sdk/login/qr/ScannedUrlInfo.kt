package com.landaren.platform.account.sdk.login.qr

/**
 * Result of parsing a scanned QR url; bizKey is null unless the code carries one.
 */
data class ScannedUrlInfo(val needRealName: Boolean, val bizKey: String? = null)
