/*
 * Builds the goods list requests by URL id through ComboNetClient, adapts each call to an Rx
 * observable that unwraps BaseResponse, and runs it on the IO scheduler. Each request gets its own
 * subscriber, which turns the outcome into a RemoteRequestGoodsCallBack call; the two methods
 * share no state.
 */
package com.landaren.combo.account.goods.repository

import com.landaren.combo.account.goods.entry.RemoteEntryGoodsList
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The goods platform's two sources: the goods server ("listGoods", filtered by the server) and
 * the full list the CDN keeps ("listGoodsCDN"). Answers arrive on the main thread.
 */
internal object RemoteRepo {

    /**
     * Each goodsIdList element is turned into a string with a template, so ids of any type are
     * accepted; a null list stays null.
     */
    fun requestGoods(
        authKey: String,
        authKeyVersion: String?,
        currency: String?,
        goodsIdList: List<*>?,
        goodsTypeList: List<String>?,
        callback: RemoteRequestGoodsCallBack
    ) {
        // All headers and query parameters come from RemoteRepoGoodsRequestConfig.
        val call = ComboNetClient.default()
            .requestWithUrlId("listGoods")
            .withRequestConfig(
                RemoteRepoGoodsRequestConfig(authKey, authKeyVersion, currency, goodsIdList?.map { "$it" }, goodsTypeList)
            )
            .newCall(RemoteEntryGoodsList::class.java)
        RxJavaObservableAdapter.adaptWithBaseResponse(call)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RemoteRepoGoodsSubscriber(callback))
    }

    /**
     * The CDN request carries only the currency: no auth key and no routing headers.
     */
    fun requestGoodsFromCDN(currency: String?, callback: RemoteRequestGoodsCallBack) {
        // A null or empty currency sends a plain GET; "USD" adds currency=USD.
        val call = ComboNetClient.default()
            .requestWithUrlId("listGoodsCDN")
            .withRequestConfig { builder ->
                if (currency.isNullOrEmpty()) builder.get() else builder.get().query("currency", currency)
            }
            .newCall(RemoteEntryGoodsList::class.java)
        RxJavaObservableAdapter.adaptWithBaseResponse(call)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RemoteRepoGoodsCDNSubscriber(callback))
    }
}
