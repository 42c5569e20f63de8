package com.landaren.combo.account.goods

import com.landaren.combo.account.goods.entry.RemoteEntryGoods

/**
 * Result of GoodsPlatform.fetchGoods. When the server can't be reached and the CDN copy answers
 * instead, onFailed carries code 1000 and the CDN's filtered goods.
 */
interface GoodsPlatformCallBack {
    fun onSuccess(goodsList: List<RemoteEntryGoods>)

    fun onFailed(code: Int, message: String, goodsList: List<RemoteEntryGoods>? = null)
}
