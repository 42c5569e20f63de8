package com.landaren.platform.account.sdk.login.qr

/**
 * Result of parsing a scanned QR url; gameBiz is null unless supplied.
 */
internal data class ScannedUrlInfo(val isGame: Boolean, val gameBiz: String? = null)
