package com.torvinor.module.pay.platform.impl.pay

import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.Tools
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import com.landaren.sdk.payplatform.caller.CustomPayInfo
import com.landaren.sdk.payplatform.enum_.PayFromType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable

/**
 * 云游戏支付方式
 */
class CloudPayExecutor : AbstractPayExecutor(PayFromType.CLOUD.value), Interceptor {

    /**
     * Each field is read from a fresh parse of data.data; a missing or unparsable payload gives ""
     * for strings and 0 for client_type, never null. The values live in the companion object, so
     * the last startPay wins for every instance.
     */
    override fun startPay(data: PayBean, callback: IInvokeCallback) {
        checkOrderUrl = parserDataToJson(data.data).optString("check_order_url")
        createOrderUrl = parserDataToJson(data.data).optString("create_order_url")
        region = parserDataToJson(data.data).optString("region")
        game = parserDataToJson(data.data).optString("game")
        clientType = parserDataToJson(data.data).optInt("client_type")
        extraHeads = parserDataToJson(data.data).optString("extra_headers")
        appKey = parserDataToJson(data.data).optString("app_key")

        LogUtils.w("CloudPayExecutor startPay: $region $checkOrderUrl $createOrderUrl $game $clientType $extraHeads $extraHeads")
        super.startPay(data, callback)
    }

    override fun gatherCreateOrderInfo(
        currency: String?,
        amount: Int?,
        productId: String?,
        productName: String?,
        productDesc: String?,
        notifyUrl: String?,
        priceTier: String?,
        expend: String?,
        goodsPlat: String?,
        bizMeta: String?
    ): Observable<CreateOrderV2Entity> {
        // Pay-limit opt-outs are stored per day, keyed by a date such as "20240105", so a choice
        // made yesterday no longer matches today's key.
        val nowTime = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        val userPayLimitResult = PreferenceTools.getString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key")
        var doNotNoticeAgain = false
        if (!TextUtils.isEmpty(userPayLimitResult)) {
            val userPayLimitJArr: JSONArray
            try {
                // getJSONArray throws when today's key is absent, which lands in the catch and
                // leaves doNotNoticeAgain false.
                userPayLimitJArr = JSONObject(userPayLimitResult).getJSONArray(nowTime)
                for (i in 0 until userPayLimitJArr.length()) {
                    val tempUserID = userPayLimitJArr[i]
                    // Entries are compared with equals, so a uid stored as a number does not match
                    // the account's string uid.
                    if (tempUserID == MDKAccountManager.getCurrentAccount()?.uid) {
                        doNotNoticeAgain = true
                    }
                }
            } catch (e: JSONException) {
                ComboLog.w("startCreateOrder JSONException", e)
            }
        }

        val currentAccount = MDKAccountManager.getCurrentAccount()
        val who = hashMapOf(
            "account" to currentAccount?.uid,
            "token" to currentAccount?.token
        )

        val order = hashMapOf<String, Any?>(
            "account" to currentAccount?.uid,
            "pay_plat" to "payment-cn",
            "country" to "CHN",
            "currency" to currency,
            "amount" to amount,
            "game" to game,
            "region" to region,
            "uid" to currentAccount?.uid,
            "goods_title" to productName,
            "goods_extra" to productDesc,
            "goods_id" to productId,
            "client_type" to clientType,
            "device" to MDKConfig.getInstance().gameConfig.deviceId,
            "note" to (expend ?: ""),
            "channel_id" to 1,
            "delivery_url" to (notifyUrl ?: ""),
            "goods_num" to 1
        )

        //priceTier不为空才加入到order参数
        if (!priceTier.isNullOrEmpty()) order["price_tier"] = priceTier

        // The signature covers only the order map as it stands here; who and do_not_notice_again
        // are added outside it and are not signed.
        val data = hashMapOf<String, Any>()
        data["who"] = who
        data["order"] = order

        // 对订单参数签名
        val sign = Tools.sign(order, appKey)
        data["sign"] = sign
        data["do_not_notice_again"] = doNotNoticeAgain

        // goods_plat and biz_meta are added after Tools.sign ran, so they travel in the request
        // but are not part of the signature. Moving these above the sign call changes the signed
        // content.
        if (!goodsPlat.isNullOrEmpty()) order["goods_plat"] = goodsPlat
        if (!bizMeta.isNullOrEmpty()) order["biz_meta"] = bizMeta
        // The who entry, which holds the token, is left out of the log line.
        LogUtils.w("pay params: ${data - "who"}")

        val call = ComboNetClient.default()
                .requestUrl(createOrderUrl)
                .withRequestConfig {
                    it.post(data)
                            .headers(
                                    "Content-Type" to "application/json",
                                    "Accept" to "application/json",
                                    "skip_report_request" to "true"
                            )
                }
                .withClientConfig {
                    // The client may be shared across calls, so the interceptor is added once; a
                    // second add would run intercept twice per request.
                    if (!it.interceptors().contains(this)) {
                        it.addInterceptor(this)
                        requestInterceptorAdded = true
                    }
                    it
                }
                .newCall(CreateOrderV2Entity::class.java)
        return RxJavaObservableAdapter.adapt(call)
    }

    /**
     * clientType falls back to SDKInfo.clientType only while it is still null, i.e. before any
     * startPay; afterwards a missing client_type gives 0.
     */
    override fun getCustomPayInfo(): CustomPayInfo {
        return CustomPayInfo(
            PayFromType.CLOUD.value,
            game,
            region,
            (clientType ?: SDKInfo.clientType).toString()
        )
    }

    /**
     * Any parse failure yields an empty object so callers can use opt* without null checks.
     */
    private fun parserDataToJson(data: String?): JSONObject {
        if (!TextUtils.isEmpty(data)) {
            try {
                return JSONObject(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return JSONObject()
    }

    companion object {
        var checkOrderUrl: String = ""
        var createOrderUrl: String = ""
        var region: String = ""
        var game: String = ""
        var clientType: Int? = null
        var extraHeads: String = ""
        var appKey: String = ""

        //标记是否添加过request拦截器
        var requestInterceptorAdded = false
    }

    //创建订单请求时，按extra_headers添加自定义请求头
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only requests whose URL contains createOrderUrl get the extra headers; every other call
        // through a shared client passes unchanged. If createOrderUrl is empty, contains matches
        // every URL.
        if (!chain.request().url.toString().contains(createOrderUrl)) {
            return chain.proceed(chain.request())
        }

        val request = chain.request().newBuilder()
        try {
            if (extraHeads.isNotEmpty()) {
                // Header values are set with header(), replacing any value of the same name
                // already on the request.
                JSONObject(extraHeads).apply {
                    val ite = keys()
                    while (ite.hasNext()) {
                        val key = ite.next()
                        opt(key)?.let {
                            request.header(key, it.toString())
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

        // The auto-test header follows the global flag on each request, being removed when the
        // flag is off.
        if (ComboNetClient.enableUiAutoTest) request.header("x-rpc-auto_test", "true")
        else request.removeHeader("x-rpc-auto_test")

        return chain.proceed(request.build())
    }
}
