/*
 * Holds one goods entry as parsed by Gson from JSON, where each SerializedName annotation ties a
 * Kotlin property to its snake_case key. Every property is nullable, so a key that is missing or
 * null in the JSON leaves that property null. Price, currency, VIP, battle-pass, fallback and
 * consumable details are nested objects of their own types.
 */
package com.landaren.combo.account.goods.entry

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys only through the annotation strings, so properties such as
 * launcherEndTime can be renamed without affecting parsing, but editing an annotation string
 * breaks the mapping. Only purchaseEligible and purchaseIneligibleCode are var, so they can be
 * changed after parsing.
 */
data class RemoteEntryGoods(
    /**
     *  商品id
     */
    @SerializedName("goods_id")
    val goodsId: String?,
    /**
     *  商品名称(展示给用户的)
     */
    @SerializedName("goods_name")
    val goodsName: String?,
    /**
     * 商品描述(展示给用户的)
     */
    @SerializedName("goods_desc")
    val goodsDesc: String?,
    /**
     *  商品类型
     */
    @SerializedName("goods_type")
    val goodsType: String?,
    @SerializedName("item_id")
    val itemId: String?,
    /**
     * 商品发售开始时间
     */
    @SerializedName("launch_start_time")
    val launchStartTime: String?,
    /**
     * 商品发售结束时间
     */
    @SerializedName("launch_end_time")
    val launcherEndTime: String?,
    /**
     * 商品图片
     */
    @SerializedName("icon_url")
    val iconUrl: String?,
    /**
     * 商品展示优先级
     */
    @SerializedName("display_priority")
    val disPlayPriority: Int?,
    /**
     * 商品是否可购买
     */
    @SerializedName("purchase_eligible")
    var purchaseEligible: Boolean?,
    /**
     * 商品购买不可原因
     */
    @SerializedName("purchase_ineligible_reason")
    val purchaseIneligibleReason: String?,
    /**
     * 商品购买不可代码
     */
    @SerializedName("purchase_ineligible_code") var purchaseIneligibleCode: Int?,
    /**
     * 等级要求
     */
    @SerializedName("level_min")
    val levelMin: Int?,
    /**
     * 商品价格
     */
    @SerializedName("price")
    val price: RemoteEntryGoodsPrice?,
    /**
     * 增加的通用货币
     */
    @SerializedName("virtual_currency")
    val virtualCurrency: RemoteEntryGoodsVirtualCurrency?,
    /**
     * 通用VIP
     */
    @SerializedName("vip")
    val vip: RemoteEntryGoodsVip?,
    /**
     * 通用战令
     */
    @SerializedName("bp")
    val bp: RemoteEntryGoodsBP?,

    /**
     * 发放兜底
     */
    @SerializedName("delivery_fallback")
    val deliveryFallback: RemoteEntryGoodsDeliveryFallback?,

    /**
     * 消耗品礼包
     */
    @SerializedName("consumable")
    val consumable: RemoteEntryGoodsConsumable?,
    @SerializedName("no_discount_goods_id")
    val noDiscountGoodsId: String?,
    //关联的官方渠道商品
    @SerializedName("official_goods_id")
    val officialGoodsId: String?,
)
