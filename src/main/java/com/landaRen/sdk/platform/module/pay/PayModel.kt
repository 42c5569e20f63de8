package com.landaRen.sdk.platform.module.pay

import android.text.TextUtils
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.CreateOrderEntity
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.Tools
import com.landaren.combo.info.SDKInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable

class PayModel : ApiContract.Pay {

    override fun createOrder(
        deviceId: String?,
        country: String?,
        gameOrderId: String?,
        payPlat: String,
        payType: String,
        currency: String?,
        amount: Int,
        productId: String?,
        productName: String?,
        productDesc: String?,
        notifyUrl: String?,
        priceTier: String?,
        expend: String?,
        goodsPlat: String?,
        bizMeta: String?,
    ): Observable<CreateOrderEntity> {
        val account: Account? = MDKAccountManager.getCurrentAccount()
        val who = hashMapOf(
            "account" to account?.uid,
            "token" to account?.token
        )

        // Only uid and token go under "who". Everything else that describes the purchase goes into
        // "order", which is the part that gets signed.
        val order = hashMapOf<String, Any?>(
            "account" to account?.uid,
            "pay_plat" to payPlat, // 支付平台
            "pay_type" to payType, // 支付类型
            "country" to country, // 国家(地区)
            "currency" to currency, // 货币代码
            "amount" to amount,
            "game" to MDKConfig.getInstance().gameConfig.gameKey,
            "region" to MDKConfig.getInstance().gameConfig.region,
            "uid" to MDKConfig.getInstance().gameConfig.roleId,
            "goods_title" to productName,
            "goods_extra" to productDesc,
            "goods_id" to productId,
            "client_type" to SDKInfo.getClientType(),
            "device" to deviceId,
            "note" to expend,
            "channel_id" to 1,
            "delivery_url" to notifyUrl,
        )
        // price_tier is added before signing, so it is covered by the signature only when it is
        // present.
        if (!TextUtils.isEmpty(priceTier)) {
            order["price_tier"] = priceTier
        }
        // The sign is computed over the order as it stands at this point. Entries added to it
        // afterwards are sent but are not part of the signature.
        val map = hashMapOf<String, Any?>(
            "who" to who,
            "order" to order,
            "sign" to Tools.sign(order, MDKConfig.getInstance().gameConfig.appKey)
        )

        // goods_plat and biz_meta are added after signing and are omitted when null or empty.
        if (!goodsPlat.isNullOrEmpty()) {
            order["goods_plat"] = goodsPlat
        }
        if (!bizMeta.isNullOrEmpty()) {
            order["biz_meta"] = bizMeta
        }

        // The daily key has eight digits in year, month, day order, so the tips list is looked up
        // per calendar day.
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        var isAddSuccess = false
        // The stored JSON maps day keys to arrays of uids that chose not to see the limit notice
        // again.
        val payLimitTips: String = PreferenceTools.getString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key")
        if (!TextUtils.isEmpty(payLimitTips)) {
            try {
                val rootObject = JSONObject(payLimitTips)
                // A missing key for today throws JSONException, which leaves the flag false.
                val jsonArray: JSONArray = rootObject.getJSONArray(format)
                for (j in 0 until jsonArray.length()) {
                    // The comparison is Any equality, so a stored element matches only if it has
                    // the same type as the uid.
                    if (jsonArray[j] == MDKAccountManager.getCurrentAccount()?.uid) {
                        isAddSuccess = true
                    }
                }
            } catch (ignored: JSONException) {
            }
        }
        // This flag sits beside "order", not inside it, so it is not signed.
        map["do_not_notice_again"] = isAddSuccess
        return AccountService.createOrder(HttpCompleteUtils.completeNotSign(map.toMutableMap()))
    }

    override fun checkOrder(orderId: String?): Observable<PayCheckOrderEntity> {
        val account: Account? = MDKAccountManager.getCurrentAccount()
        val who = hashMapOf(
            "account" to account?.uid,
            "token" to account?.token,
        )
        val map = hashMapOf<String, Any?>(
            "order_no" to orderId,
            "who" to who,
            "game" to MDKConfig.getInstance().gameConfig.gameKey,
            "uid" to MDKConfig.getInstance().gameConfig.roleId,
            "region" to MDKConfig.getInstance().gameConfig.region
        )
        // The order number is passed as given. A null orderId is sent as null.
        return AccountService.checkOrder(HttpCompleteUtils.completeNotSign(map.toMutableMap()))
    }

}
