package com.landaren.combo.account.goods

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.trace.MDKTracker
import com.google.gson.reflect.TypeToken
import com.landaren.combo.account.AccountModule
import com.landaren.combo.account.goods.constant.FetchGoodsWorkMode
import com.landaren.combo.account.goods.entry.RemoteEntryGoods
import com.landaren.combo.account.goods.entry.RemoteEntryGoodsList
import com.landaren.combo.account.goods.repository.RemoteRepo
import com.landaren.combo.account.goods.repository.RemoteRequestGoodsCallBack
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.utils.JSONHelper

object GoodsPlatform {

    fun fetchGoods(
        authKey: String?,
        authKeyVersion: String?,
        currency: String?,
        goodsIdString: String?,
        goodsTypeString: String?,
        callback: GoodsPlatformCallBack
    ) {
        // NORMAL_API_THEN_CDN stays in force when the config key is missing, unparsable, or a
        // number other than 0, 1 or 2.
        var fetchGoodsWorkMode: FetchGoodsWorkMode = FetchGoodsWorkMode.NORMAL_API_THEN_CDN
        val modeString = ConfigCenter.prodConfig().config["list_goods_work_mode"]?.toString()
        try {
            // Parsing through Double first lets values such as "2.0" select mode 2; "2.7"
            // truncates to 2 as well.
            when(modeString?.toDouble()?.toInt()){
                0 -> fetchGoodsWorkMode = FetchGoodsWorkMode.ONLY_NORMAL_API
                1 -> fetchGoodsWorkMode = FetchGoodsWorkMode.NORMAL_API_THEN_CDN
                2 -> fetchGoodsWorkMode = FetchGoodsWorkMode.ONLY_CDN
            }
        } catch (ex: NumberFormatException){
            ComboLog.w("list goods work mode format error:$ex")
        }

        when(fetchGoodsWorkMode){
            FetchGoodsWorkMode.ONLY_NORMAL_API -> {
                fetchGoodsFromRemote(authKey, authKeyVersion, currency, goodsIdString, goodsTypeString, needRequestCDNAfter = false, callback = callback)
            }
            FetchGoodsWorkMode.ONLY_CDN -> {
                fetchGoodsFromCDN(currency, goodsIdString, goodsTypeString, callback)
            }
            FetchGoodsWorkMode.NORMAL_API_THEN_CDN -> {
                fetchGoodsFromRemote(authKey, authKeyVersion, currency, goodsIdString, goodsTypeString, needRequestCDNAfter = true, callback = callback)
            }
        }
    }

    private fun fetchGoodsFromRemote(
            authKey: String?,
            authKeyVersion: String?,
            currency: String?,
            goodsIdString: String?,
            goodsTypeString: String?,
            needRequestCDNAfter:Boolean = false,
            callback: GoodsPlatformCallBack
    ){
        // A missing or empty auth key fails at once with -1, before any request and without trying
        // the CDN, even when the CDN fallback mode is set.
        if (authKey.isNullOrEmpty()) {
            MDKTracker.traceGoodsPlatform(3, -1)
            callback.onFailed(-1, "auth_key is empty")
            return
        }
        // One token is shared by both id and type lists
        val type = object : TypeToken<List<String>>() {}.type
        // A null id or type string is parsed as an empty string here.
        val goodsIdList: List<Int>? = JSONHelper.fromJSON(
            jsonString = goodsIdString ?: "",
            typeOfT = type
        )

        val goodsTypeList: List<String>? = JSONHelper.fromJSON(
            jsonString = goodsTypeString ?: "",
            typeOfT = type
        )
        // The request receives the id and type lists for filtering; this path applies no level
        // check to the returned goods.
        RemoteRepo.requestGoods(authKey, authKeyVersion, currency, goodsIdList, goodsTypeList, object : RemoteRequestGoodsCallBack {
            override fun onSuccess(responseBody: RemoteEntryGoodsList?) {
                if (responseBody?.goodsList != null) {
                    callback.onSuccess(responseBody.goodsList!!)
                } else {
                    MDKTracker.traceGoodsPlatform(3, -1)
                    callback.onFailed(-1,"server response null")
                }
            }

            override fun onFailed(code: Int, message: String?, netError: Boolean) {
                // The CDN is tried only on a network error in fallback mode; a server error reply
                // is reported as-is.
                if (needRequestCDNAfter && netError){
                    fetchGoodsFromCDN(currency, goodsIdString, goodsTypeString, callback = callback)
                } else{
                    MDKTracker.traceGoodsPlatform(3, code)

                    // Server codes 4000 to 4999 map to 103; every other failure maps to -1,
                    // falling back to a generic message when none is given.
                    if (code in 4000..4999) {
                        callback.onFailed(103, message
                                ?: "goods platform error,error code $code")
                    } else {
                        callback.onFailed(-1, message
                                ?: "error unknown")
                    }
                }

            }

        })
    }

    /**
     * This is reached directly in ONLY_CDN mode or as the network-error fallback; it filters the
     * full CDN list on the client side.
     */
    private fun fetchGoodsFromCDN(
            currency: String?,
            goodsIdString: String?,
            goodsTypeString: String?,
            callback: GoodsPlatformCallBack
    ){
        RemoteRepo.requestGoodsFromCDN(currency, object : RemoteRequestGoodsCallBack {
            override fun onSuccess(responseBody: RemoteEntryGoodsList?) {
                if (responseBody?.goodsList != null) {
                    // One token is shared by both id and type lists
                    val type = object : TypeToken<ArrayList<String>>() {}.type
                    val goodsIdList: ArrayList<String>? = JSONHelper.fromJSON(
                        jsonString = goodsIdString ?: "",
                        typeOfT = type
                    )

                    val goodsTypeList: ArrayList<String>? = JSONHelper.fromJSON(
                        jsonString = goodsTypeString ?: "",
                        typeOfT = type
                    )

                    val result = ArrayList<RemoteEntryGoods>()
                    responseBody.goodsList!!.forEach {
                        // An empty or unparsable id list leaves goods unfiltered by id; a
                        // non-empty list keeps only matching goodsId values.
                        if ((goodsIdList?.size ?: 0) > 0 && !(goodsIdList?.contains(it.goodsId) ?: false)) {
                            return@forEach
                        }

                        if ((goodsTypeList?.size ?: 0) > 0 && !(goodsTypeList?.contains(it.goodsType) ?: false)) {
                            return@forEach
                        }

                        // A role level that is not an integer turns off the level check, so every
                        // goods stays eligible.
                        val roleLevel = AccountModule.getRoleLevel()?.toIntOrNull()
                        // Example: role level 5 against levelMin 10 marks the goods ineligible
                        // with code 1, yet it stays in the result.
                        if (roleLevel != null && it.levelMin != null && roleLevel < it.levelMin!!) {
                            it.purchaseEligible = false
                            it.purchaseIneligibleCode = 1
                        }
                        result.add(it)
                    }

                    // CDN results are delivered through onFailed with a dedicated code
                    callback.onFailed(1000,"cdn request success", result)
                } else {
                    // A CDN body without goodsList is reported as a failure with -1.
                    callback.onFailed(-1,"cdn response null")
                }
            }

            override fun onFailed(code: Int, message: String?, netError: Boolean) {
                callback.onFailed(-1, message
                        ?: "error unknown")
            }

        })
    }
}
