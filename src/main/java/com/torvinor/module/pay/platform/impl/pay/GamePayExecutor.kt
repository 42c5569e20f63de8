package com.torvinor.module.pay.platform.impl.pay

import android.content.Context
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.Tools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.ICall
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import com.landaren.sdk.payplatform.enum_.PayFromType
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class GamePayExecutor : AbstractPayExecutor(PayFromType.GAME.value) {

    override fun gatherCreateOrderInfo(
        currency: String?, amount: Int?, productId: String?, productName: String?,
        productDesc: String?, notifyUrl: String?, priceTier: String?, expend: String?,
        goodsPlat: String?, bizMeta: String?
    ): Observable<CreateOrderV2Entity> {
        ComboLog.d("gatherCreateOrderInfo")

        // The preference JSON is keyed by day in the form yyyyMMdd. Each key maps to an array of
        // account uids, so only entries stored for the current day are checked.
        val formatter = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val date = Date(System.currentTimeMillis())
        val dateStr = formatter.format(date)
        val strJson = PreferenceTools.getString(
            MDKConfig.getInstance().activity as Context,
            "mihoyo_pay_limit_tips_key"
        )
        var doNotNoticeAgain = false
        // If nothing is stored, or the day key is absent, the flag stays false. A missing key
        // makes getJSONArray throw a JSONException, which is caught and only logged.
        if (!TextUtils.isEmpty(strJson)) {
            try {
                val jsonObject = JSONObject(strJson)
                val array = jsonObject.getJSONArray(dateStr)
                for (i in 0 until array.length()) {
                    val who = array.get(i)
                    val currentAccountInfo = MDKAccountManager.getCurrentAccount()
                    // The array element is compared with == against the uid. A match needs an
                    // equal value of the same type, and a null current account never matches.
                    if (who == currentAccountInfo?.uid) {
                        doNotNoticeAgain = true
                    }
                }
            } catch (e: JSONException) {
                ComboLog.w("startCreateOrder JSONException", e)
            }
        }
        val currentAccountInfo = MDKAccountManager.getCurrentAccount()
        val who = HashMap<String, Any?>()
        who["account"] = currentAccountInfo?.uid
        who["token"] = currentAccountInfo?.token
        val order = HashMap<String, Any?>()
        order["account"] = currentAccountInfo?.uid
        order["pay_plat"] = "payment-cn"
        order["country"] = "CHN"
        order["currency"] = currency
        order["amount"] = amount
        order["game"] = MDKConfig.getInstance().gameConfig.gameKey
        order["region"] = MDKConfig.getInstance().gameConfig.region
        order["uid"] = MDKConfig.getInstance().gameConfig.roleId
        order["goods_title"] = productName
        order["goods_extra"] = productDesc
        order["goods_id"] = productId
        order["client_type"] = SDKInfo.clientType
        order["device"] = MDKConfig.getInstance().gameConfig.deviceId
        order["note"] = expend
        order["channel_id"] = 1
        order["delivery_url"] = notifyUrl
        // price_tier is sent only when non-empty, so an empty tier is left out of the order rather
        // than sent blank.
        if (!TextUtils.isEmpty(priceTier)) {
            order["price_tier"] = priceTier
        }
        val params = HashMap<String, Any?>()
        params["who"] = who
        params["order"] = order
        // The signature is computed from the order map with the game's appKey, so it reflects the
        // fields present in order at this point.
        val sign = Tools.sign(order, MDKConfig.getInstance().gameConfig.appKey)

        params["sign"] = sign
        // The flag goes in the outer params, next to who, order and sign.
        params["do_not_notice_again"] = doNotNoticeAgain
        if (!goodsPlat.isNullOrEmpty()) {
            order["goods_plat"] = goodsPlat
        }
        if (!bizMeta.isNullOrEmpty()) {
            order["biz_meta"] = bizMeta
        }

        // The body is posted as JSON to the endpoint registered under the url id "createOrder".
        // The call is wrapped as an Rx Observable for the caller.
        val gamePayOrderRequestConfig = GamePayOrderRequestConfig(params)
        val newCall: ICall<CreateOrderV2Entity> = ComboNetClient.default()
            .requestWithUrlId("createOrder")
            .withRequestConfig(gamePayOrderRequestConfig)
            .newCall(CreateOrderV2Entity::class.java)
        return RxJavaObservableAdapter.adapt(newCall)
    }
}
