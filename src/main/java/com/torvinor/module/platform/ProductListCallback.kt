package com.torvinor.module.platform

import android.text.TextUtils
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.ComboResponseCallback

import kotlin.jvm.internal.Ref

import org.json.JSONArray

/**
 * Matches each requested product to the tier whose tierId equals its price_tier. currency carries
 * the last non-empty currency code forward to later products.
 */
internal class ProductListCallback(
    private val paramData: JSONArray,
    private val currency: Ref.ObjectRef<String>
) : ComboResponseCallback<PlatformApiServer.PriceTierListEntity>() {

    override fun onSuccess(response: PlatformApiServer.PriceTierListEntity?) {
        if (response == null) {
            CallbackManager.instance.callOtherResult(
                "login_get_product_list", -118,
                "getProductList failed | api error"
            )
            MDKTracker.tracePay(0, 3)
            return
        }
        val datalist = ArrayList<HashMap<String, Any>>()

        // Entries that are not objects or lack product_id or price_tier are skipped, so one bad
        // entry never fails the whole list.
        for (index in 0 until paramData.length()) {
            val jsonObject = paramData.optJSONObject(index) ?: continue
            val productId = jsonObject.optString("product_id")
            val priceTier = jsonObject.optString("price_tier")
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(priceTier)) continue

            for (i in 0 until response.tiers.size) {
                val tier = response.tiers[i] ?: continue
                val tierId = tier.tierId
                val list = tier.tPrice
                if (TextUtils.isEmpty(tierId) || list.isNullOrEmpty()) {
                    continue
                }
                // Only the first price of a tier is read.
                val entity = list[0] ?: continue
                val price = entity.price
                val symbol = entity.symbol
                var amountDisplay = entity.amountDisplay // 展示用
                if (TextUtils.isEmpty(price) || !TextUtils.equals(tierId, priceTier)) {
                    continue
                }
                val map = HashMap<String, Any>()
                with(map) {
                    this["priceTier"] = priceTier
                    this["productIdentifier"] = productId
                    this["price"] = price
                    // With no display amount, price is taken as minor units: symbol "$" and price
                    // "499" display "$4.99".
                    if (amountDisplay.isNullOrEmpty()) {
                        amountDisplay = symbol + StringUtils.safeFormat("%.2f", price.toDouble() / 100)
                    }
                    this["showPrice"] = amountDisplay
                    this["currencySymbol"] = symbol
                    this["countryCode"] = entity.country
                    val cu = entity.currency
                    if (!TextUtils.isEmpty(cu)) {
                        // The shared currency is overwritten only by a non-empty value, so an
                        // entity without one reuses the previous code.
                        currency.element = cu
                    }
                    this["currencyCode"] = currency.element
                }
                datalist.add(map)
                // Only the first matching tier is kept per product.
                break
            }
        }
        // An empty result means no requested tier matched, and it is reported as failure -118.
        if (datalist.isEmpty()) {
            CallbackManager.instance.callOtherResult(
                "login_get_product_list", -118,
                "getProductList failed | not find available price_tier"
            )
            MDKTracker.tracePay(0, 3)
        } else {
            CallbackManager.instance.callOtherResult(
                "login_get_product_list", 0,
                "getProductList succeed", datalist
            )
            MDKTracker.tracePay(0, 2)
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        CallbackManager.instance.callOtherResult(
            "login_get_product_list", -118,
            "getProductList failed | api error"
        )
        MDKTracker.tracePay(0, 3)
    }

}
