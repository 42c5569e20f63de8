package com.landaren.combo.account.goods.repository

import com.landaren.combo.account.goods.entry.RemoteEntryGoodsList

/**
 * Result of one goods request. netError is true when the request never got an answer from the
 * server (the caller may then fall back to the CDN copy).
 */
interface RemoteRequestGoodsCallBack {
    fun onSuccess(responseBody: RemoteEntryGoodsList?)

    fun onFailed(code: Int, message: String?, netError: Boolean)
}
