/*
 * Carries one payment order's product, price, currency, callback URL and role details, mapped to
 * JSON by Gson through each property's SerializedName key, so gameProductId travels as product_id.
 */
package com.torvinor.module.pay.platform.api

import com.google.gson.annotations.SerializedName

/**
 * Only amount lacks a default and must be passed; notifyUrl is the sole non-nullable property, and
 * data, the one var, can be reassigned after construction.
 */
data class PayBean(
    /**
     * 商品价格
     */
    @SerializedName("amount") val amount: Int?,
    /**
     * 商品ID
     */
    @SerializedName("product_id") val gameProductId: String? ="",
    /**
     * 货币类型
     */
    @SerializedName("currency") val currency: String? ="",
    /**
     * 商品名称
     */
    @SerializedName("product_name") val productName: String? ="",
    /**
     * 商品描述
     */
    @SerializedName("product_desc") val productDesc: String? ="",
    /**
     * 扩展参数
     */
    @SerializedName("expend") val expend: String? ="",
    /**
     * 通知CP接口地址
     */
    @SerializedName("notify_url") val notifyUrl: String ="",
    /**
     * 商品价格档
     */
    @SerializedName("price_tier") val priceTier: String? ="",
    /**
     * 商品渠道
     */
    @SerializedName("goods_plat") val goodsPlat: String? ="",
    /**
     * 业务信息
     */
    @SerializedName("biz_meta") val bizMeta: String? ="",
    @SerializedName("data") var data: String? ="",
    /**
     * 订单主体的游戏角色ID
     */
    @SerializedName("role_id") val roleId: String? ="",
    /**
     * 联运渠道
     */
    @SerializedName("region")val region: String? =""
)
