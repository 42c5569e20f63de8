package com.landaren.combo.account.goods.repository

import com.torvinor.module.platform.data.SDKData
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

internal class RemoteRepoGoodsRequestConfig(
    private val authKey: String,
    private val authKeyVersion: String?,
    private val currency: String?,
    private val goodsIdList: List<String>?,
    private val goodsTypeList: List<String>?
) :
    Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {

        val requestOkBuilder = builder
            .header("X-RPC-Sub_Channel_ID", SDKInfo.subChannelId().toString())
            .header("X-RPC-Routing-Biz", ConfigCenter.currentConfig().gameBiz)
            .header("X-RPC-Package_Name", ComboApplication.getContext().applicationInfo.packageName)
        // The routing account header is added only when an openId is known, which keeps requests
        // before login free of an empty header.
        val openId = SDKData.getInstance().userData?.openId
        if (!openId.isNullOrEmpty()) {
            requestOkBuilder
                .header("X-RPC-Routing-Account", openId)
        }
        val requestOkQueryBuilder = requestOkBuilder
            .query("auth_key", authKey)
        if (!authKeyVersion.isNullOrEmpty()) {
            requestOkQueryBuilder.query("auth_version", authKeyVersion)
        }
        if (!currency.isNullOrEmpty()) {
            requestOkQueryBuilder.query("currency", currency)
        }
        // Each id becomes its own repeated goods_id_list[] parameter; a null or empty list adds
        // nothing.
        goodsIdList?.forEach {
            requestOkQueryBuilder.query("goods_id_list[]", it)
        }
        goodsTypeList?.forEach {
            requestOkQueryBuilder.query("goods_type_list[]", it)
        }
        return requestOkQueryBuilder
    }
}
