package com.landaren.combo.account

import android.text.TextUtils
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.ComboResponseCallback
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/**
  商品列表请求的结果回调
 */
class FetchProductListResponseCallback(
    private val callback: ComboLoginManager.IFetchProductListCallback,
    private val paramData: JSONArray,
    private val realCurrency: Ref.ObjectRef<String>
) : ComboResponseCallback<PlatformApiServer.PriceTierListEntity>() {
    override fun onSuccess(response: PlatformApiServer.PriceTierListEntity?) {
        if (response == null) {
            callback.onFailed(
                -118,
                RuntimeException("getProductList failed: api error")
            )
            // tracePay(0, 3) marks a failed product-list request, and tracePay(0, 2) a successful
            // one.
            MDKTracker.tracePay(0, 3)
            return
        }
        val data = ArrayList<HashMap<String, Any?>>()
        // 根据 paramData 中的 product_id 和 price_tier 在 tiers 中查找对应的价格
        val length = paramData.length()
        for (i in 0 until length) {
            // Entries with no product_id or price_tier are skipped, not failed.
            val pParam = paramData.optJSONObject(i) ?: continue
            val productIdStr = pParam.optString("product_id")
            val priceTierStr = pParam.optString("price_tier")
            if (TextUtils.isEmpty(productIdStr)) {
                continue
            }
            if (TextUtils.isEmpty(priceTierStr)) {
                continue
            }
            var j = 0
            val tierSize = response.tiers.size
            // For each requested product the first matching tier is used; the break below stops
            // the search. Tiers with no id, no price list or no price are skipped.
            while (j < tierSize) {
                val tEntity = response.tiers[j]
                j++
                val tierEntity = tEntity ?: continue
                val tierIdStr = tierEntity.tierId
                val tPriceArray = tierEntity.gettPrice()
                if (TextUtils.isEmpty(tierIdStr)) {
                    continue
                }

                if (tPriceArray.isNullOrEmpty()) {
                    continue
                }

                // Only the first price entry of a tier is read.
                val tPriceEntity = tPriceArray[0] ?: continue
                val priceStr = tPriceEntity.price
                val currencySymbol = tPriceEntity.symbol
                val showPrice = tPriceEntity.amountDisplay

                if (TextUtils.isEmpty(priceStr)) {
                    continue
                }
                if (TextUtils.equals(tierIdStr, priceTierStr)) {
                    val item = HashMap<String, Any?>()
                    item["priceTier"] = priceTierStr
                    item["productIdentifier"] = productIdStr
                    item["price"] = priceStr
                    item["currencySymbol"] = currencySymbol
                    item["showPrice"] = if(showPrice.isNullOrEmpty()) { // 兼容空字段情况
                        // The price is in hundredths. For example, "1200" with symbol "$" shows as
                        // "$12.00". A non-numeric price string throws here.
                        currencySymbol + StringUtils.safeFormat("%.2f", priceStr.toDouble() / 100)
                    } else {
                        showPrice
                    }
                    item["countryCode"] = tPriceEntity.country
                    // 返回了币种时更新 realCurrency
                    val currency = tPriceEntity.currency
                    if (!TextUtils.isEmpty(currency)) {
                        // realCurrency is shared across items and calls. An item whose tier gives
                        // no currency takes the last currency seen, or the initial value.
                        realCurrency.element = currency
                    }
                    item["currencyCode"] = realCurrency.element

                    data.add(item)
                    break
                }
            }
        }

        // The call fails only when no requested product matched; partial matches succeed with just
        // the found items.
        if (data.isEmpty()) {
            callback.onFailed(
                -118,
                RuntimeException("getProductList failed: not find available price_tier")
            )
            MDKTracker.tracePay(0, 3)
        } else {
            callback.onSuccess(data)
            MDKTracker.tracePay(0, 2)
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        // Every network failure becomes -118 with the same message; errCode and the cause are not
        // passed on.
        callback.onFailed(
            -118,
            RuntimeException("getProductList failed: api error")
        )
        MDKTracker.tracePay(0, 3)
    }
}
