package com.landaren.combo.account.price

import android.text.TextUtils
import com.landaren.combo.interf.IAccountModule
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.combo.trace.H5LogProxy
import org.json.JSONArray

object PriceTierManager {

    const val defaultCurrency = "CNY"
    const val defaultCountry = "CN"

    /**
     * 获取商品列表，主要是获取对应货币下的商品价格
     */
    fun fetchProductList(currency: String?, data: String?, callback: ComboLoginManager.IFetchProductListCallback) {
        // Clears the shared record of a fallback in listPriceTierV2.
        retried = false

        try {
            val paramData = JSONArray(data)
            // A non-JSON data string throws here and lands in the catch below; an empty array
            // fails early with the same -118 code.
            if (paramData.length() == 0) {
                callback.onFailed(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, RuntimeException("getProductList failed: param data is empty"))
                return
            }

            MDKTracker.tracePay(0, 1)
            // Null or empty currency means CNY; the country is always CN whatever the currency.
            val realCurrency = if (currency.isNullOrEmpty()) defaultCurrency else currency
            getPriceTierVersion(realCurrency) { versionRet ->
                if (versionRet == TierVersionResult.NO_NEED_UPDATE) {
                    // 使用本地数据
                    val priceTierSP = PriceTierSP.getPriceTier(defaultCountry, realCurrency)
                    // The remote version matched a cached entry, but the cached JSON can still
                    // fail to parse, so this stays a failure rather than refetching.
                    if (priceTierSP == null) {
                        kibanaReport("read local price tier data failed!")
                        callback.onFailed(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, RuntimeException("getProductList failed: local price tier error"))
                        MDKTracker.tracePay(0, 3)
                        return@getPriceTierVersion
                    }
                    kibanaReport("use local price tier data")
                    handlePriceTierData(realCurrency, paramData, priceTierSP, callback)
                } else {
                    // 需要用新数据, 获取云端数据
                    kibanaReport("fetch network price tier")
                    listPriceTierV2(defaultCountry, realCurrency) { listRet, result ->
                        if (listRet == TierListResult.SUCCEED && result != null && result.tiers.isNotEmpty()) {
                            PriceTierSP.savePriceTier(defaultCountry, realCurrency, result)
                            handlePriceTierData(realCurrency, paramData, result, callback)
                        } else {
                            callback.onFailed(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, RuntimeException("getProductList failed: api error"))
                            MDKTracker.tracePay(0, 3)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val errorMsg = "getProductList failed: $e"
            callback.onFailed(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, RuntimeException(errorMsg))
            MDKTracker.tracePay(0, 3)
            ComboLog.w(errorMsg, e)
        }
    }

    /**
     * 读取配置是否使用listPriceTierV2
     */
    fun useV2Interface(): Boolean {
        // Missing key defaults to true; a non-Boolean value makes the cast throw, which also
        // yields true.
        return try {
            (ConfigCenter.prodConfig().config["list_price_tierv2_enable"] ?: true) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * V2接口返回的状态
     */
    internal enum class TierListResult {
        SUCCEED, FAILED
    }

    /**
     * 调用listPriceTierV2接口拉取价格档位列表
     */
    private fun listPriceTierV2(country: String, currency: String, callback: (TierListResult, PlatformApiServer.PriceTierListV2Entity?) -> Unit) {
        ComboNetClient.default().requestWithUrlId("listPriceTierV2")
                .withRequestConfig { builder: OkHttpRequestBuilder ->
                    builder.queries("country" to country,
                            "currency" to currency,
                            "game_biz" to ConfigCenter.currentConfig().gameBiz,
                            "language" to SDKInfo.getCallerInfo().language)
                    ComboNetClient.fullCommonHeader(builder)
                }.enqueue(object : ComboResponseCallback<PlatformApiServer.PriceTierListV2Entity?>() {

                    override fun onFailure(errCode: Int, t: Throwable) {
                        callback(TierListResult.FAILED, null)
                        ComboLog.w("listPriceTierV2 failed! code: $errCode msg: ${t.message}")
                    }

                    override fun onSuccess(response: PlatformApiServer.PriceTierListV2Entity?) {
                        if (response == null || response.tiers.isEmpty()) {
                            // 如果为人民币时使用人民币没数据，则直接返回错误
                            if (currency == "CNY") {
                                callback(TierListResult.FAILED, null)
                            }
                            // 如果为其他货币时,且还没重试过,则使用默认国家和货币重新获取
                            else if (country != defaultCountry || currency != defaultCurrency) {
                                // The fallback request asks for CNY, which never retries, so a
                                // second empty answer ends with FAILED.
                                retried = true
                                kibanaReport("retry list price tier, currency is $currency")
                                // Falls back to CN/CNY, but fetchProductList still caches the
                                // result under the requested currency, so a later read of that key
                                // returns CNY tiers.
                                listPriceTierV2(defaultCountry, defaultCurrency, callback)
                            } else {
                                callback(TierListResult.FAILED, null)
                            }
                        } else {
                            callback(TierListResult.SUCCEED, response)
                        }
                    }
                })
    }

    /**
     * Shared by every call and cleared by fetchProductList; it records that a fallback happened
     * but does not gate it, since each request's CNY fallback never retries.
     */
    private var retried: Boolean = false

    /**
     * 拉取价格版本检测返回状态的结果
     */
    internal enum class TierVersionResult {
        /**
         * 版本更新了，需要更新最新的值
         */
        NEED_UPDATE,

        /**
         * 版本没变化，不需要更新,可以使用本地的数据
         */
        NO_NEED_UPDATE
    }

    /**
     * 获取价格版本
     */
    private fun getPriceTierVersion(currency: String, callback: (TierVersionResult) -> Unit) {
        ComboNetClient.default().requestWithUrlId("getCurrencyAndCountryByIP")
                .withRequestConfig { builder: OkHttpRequestBuilder ->
                    ComboNetClient.fullCommonHeader(builder)
                }
                .enqueue(object : ComboResponseCallback<PlatformApiServer.SuggestCurrencyEntity?>() {

                    override fun onFailure(errCode: Int, t: Throwable) {
                        // Any network error is treated as a version change, so the list is fetched
                        // again instead of trusting the cache.
                        callback(TierVersionResult.NEED_UPDATE)
                        ComboLog.w("getCurrencyAndCountryByIP failed! code: $errCode msg: ${t.message}")
                    }

                    override fun onSuccess(response: PlatformApiServer.SuggestCurrencyEntity?) {
                        // 如果接口返回的数据为空或返回版本为空，认为需要读取最新数据
                        if (response == null || response.tierVersion.isNullOrEmpty()) {
                            callback(TierVersionResult.NEED_UPDATE)
                            return
                        }

                        // 如果接口返回的版本和已经缓存的版本一致则不需要请求新的数据
                        if (hasLocalTierVersion(currency, response.tierVersion)) {
                            callback(TierVersionResult.NO_NEED_UPDATE)
                        } else {
                            callback(TierVersionResult.NEED_UPDATE)
                        }
                    }
                })
    }

    /**
     * 检查当前货币和国家代码时，当前缓存的版本是否是最新的
     */
    private fun hasLocalTierVersion(currency: String, tierVersion: String): Boolean {
        // A missing or empty cache never counts as up to date, even when the versions are equal.
        val priceTierSP = PriceTierSP.getPriceTier(defaultCountry, currency) ?: return false
        if (priceTierSP.tiers.isEmpty()) return false
        return tierVersion == priceTierSP.tierVersion
    }

    /**
     * 处理listPriceTierV2返回数据并返回给游戏
     */
    private fun handlePriceTierData(currency: String, paramData: JSONArray, response: PlatformApiServer.PriceTierListV2Entity, callback: ComboLoginManager.IFetchProductListCallback) {
        val productList = mutableListOf<Map<String, Any?>>()
        for (index in 0 until paramData.length()) {
            val jsonObject = paramData.optJSONObject(index) ?: continue
            val productIdentifier = jsonObject.optString("product_id")
            val priceTier = jsonObject.optString("price_tier")
            if (TextUtils.isEmpty(productIdentifier) || TextUtils.isEmpty(priceTier)) continue

            // For each requested product only the first tier whose id equals its price_tier is
            // used; later matches are ignored by the labelled break.
            tiersLabel@ for (i in 0 until response.tiers.size) {
                val tierT = response.tiers[i] ?: continue
                val tierId = tierT.tierId
                val tierPriceList = tierT.tPrice
                if (TextUtils.isEmpty(tierId) || tierPriceList.isNullOrEmpty()) continue

                // Only the first price entry of a tier is read.
                val tierPrice = tierPriceList[0] ?: continue
                val price = tierPrice.price
                val currencySymbol = tierPrice.symbol
                val amountDisplay = tierPrice.amountDisplay
                // Tiers without a price are skipped, since the fallback display below needs a
                // number.
                if (TextUtils.isEmpty(price) || !TextUtils.equals(tierId, priceTier)) continue

                val map = HashMap<String, Any?>().also { productMap ->
                    productMap["priceTier"] = priceTier
                    productMap["productIdentifier"] = productIdentifier
                    productMap["price"] = price

                    var showPrice = amountDisplay
                    if (showPrice.isNullOrEmpty()) {
                        // The price is taken to be in hundredths, e.g. symbol "¥" and price "648"
                        // give "¥6.48". A price that is not numeric throws NumberFormatException
                        // out to the caller's catch.
                        showPrice = currencySymbol + StringUtils.safeFormat("%.2f", price.toDouble() / 100.0)
                    }
                    // Not null here: either amountDisplay was non-empty or the line above assigned
                    // it.
                    productMap["showPrice"] = showPrice!!
                    productMap["currencySymbol"] = currencySymbol
                    // 返回字符串国家代码
                    productMap["countryCode"] = tierPrice.country
                    // 返回字符串货币代码
                    var retCurrency = tierPrice.currency
                    // A tier with no currency code reports the currency that was asked for.
                    if (TextUtils.isEmpty(retCurrency)) {
                        retCurrency = currency
                    }
                    productMap["currencyCode"] = retCurrency
                }
                productList.add(map)
                break@tiersLabel
            }
        }

        // Products with no matching tier are dropped silently; the call fails only when none
        // match.
        if (productList.isEmpty()) {
            callback.onFailed(IAccountModule.PAY_GET_PRODUCT_LIST_FAILED, RuntimeException("getProductList failed: not find available price_tier"))
            MDKTracker.tracePay(0, 3)
        } else {
            callback.onSuccess(productList)
            MDKTracker.tracePay(0, 2)
        }
    }

    private fun kibanaReport(msg: String) {
        val reportParams = hashMapOf<String, String>(
            "price_tier_msg" to msg
        )
        H5LogProxy.recordEvent(reportParams)
    }
}
