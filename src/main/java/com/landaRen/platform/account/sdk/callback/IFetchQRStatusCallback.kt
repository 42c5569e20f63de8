package com.landaren.platform.account.sdk.callback

import com.landaren.platform.account.sdk.login.qr.ScanQRLoginEntity

interface IFetchQRStatusCallback {
    /**
     * @param retUrl the passport QR address that was scanned
     * @param response the app the code belongs to
     */
    fun onSuccess(retUrl: String, response: ScanQRLoginEntity)

    fun onFailed(code: Int, msg: String)
}
