package com.torvinor.module.pay.platform.impl.pay

import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.Tools
import com.landaren.combo.MHYCombo
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import com.landaren.sdk.payplatform.Lasion
import com.landaren.sdk.payplatform.enum_.PayFromType
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CloudByGameItemPayExecutor: AbstractPayExecutor(PayFromType.CLOUD_BUY_GAME_ITEM.value) {

    var region: String? = null
    var roleId: String? = null

    override fun startPay(data: PayBean, callback: IInvokeCallback) {
        roleId = data.roleId
        region = data.region
        // Both role id and region go into the signed order and into the cashier user info, so
        // payment stops here with -107 when either is null or empty.
        if (roleId.isNullOrEmpty() || region.isNullOrEmpty()) {
            val error = MDKTools.getString("pay_failed_uid_or_region_not_found")
            callback.callback(
                -107, "mdk pay failed cause: 区服参数为空，请检查",
                error
            )
        } else {
            // The A/B test request for this channel is started before the base flow runs;
            // initCashierConfig later reads the processor's A/B values for the same channel.
            PayPlatformHandler.startABTestRequest(PayFromType.CLOUD_BUY_GAME_ITEM.value)
            super.startPay(data, callback)
        }
    }

    override fun gatherCreateOrderInfo(
        currency: String?, amount: Int?, productId: String?, productName: String?,
        productDesc: String?,
        notifyUrl: String?, priceTier: String?, expend: String?,
        goodsPlat: String?, bizMeta: String?
    ): Observable<CreateOrderV2Entity> {
        ComboLog.d("gatherCreateOrderInfo")
        // The date key is built as yyyyMMdd, so a mute entry only matches on the same calendar day
        // it was stored for.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val date = Date(System.currentTimeMillis())
        val dataToday = simpleDateFormat.format(date)
        val value = PreferenceTools.getString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key")
        var doNotNotice: Boolean = false
        // The stored JSON maps a date to the uids that muted the pay limit tip on that day
        if (!TextUtils.isEmpty(value)) {
            try {
                val memoryUserInfoJson = JSONObject(value)
                // getJSONArray throws JSONException when today's date has no entry, which the
                // catch below turns into doNotNotice staying false.
                val dataTodayArray = memoryUserInfoJson.getJSONArray(dataToday)
                for (i in 0 until dataTodayArray.length()) {
                    val uid = dataTodayArray[i]
                    // A null current account gives a null uid here, which never equals a stored
                    // entry, so the tip stays on.
                    if (uid == MDKAccountManager.getCurrentAccount()?.uid) {
                        doNotNotice = true
                    }
                }
            } catch (exception: JSONException) {
                ComboLog.w("startCreateOrder JSONException", exception)
            }
        }
        val currentAccount = MDKAccountManager.getCurrentAccount()
        val account = hashMapOf<String, Any?>(
            "account" to currentAccount?.uid,
            "token" to currentAccount?.token
        )
        val order = hashMapOf<String, Any?>(
            "account" to currentAccount?.uid,
            "pay_plat" to "payment-cn",
            "country" to "CHN",
            "currency" to currency,
            "amount" to amount,
            "game" to MDKConfig.getInstance().gameConfig.gameKey,
            "region" to region,
            "uid" to roleId,
            "goods_title" to productName,
            "goods_extra" to productDesc,
            "goods_id" to productId,
            "client_type" to SDKInfo.clientType,
            "device" to MDKConfig.getInstance().gameConfig.deviceId,
            "note" to (expend ?: ""),
            "channel_id" to 1,
            "delivery_url" to (notifyUrl ?: ""),
        )
        // price_tier is added only when non-empty, so an absent tier leaves the key out of the
        // signed order.
        if (!TextUtils.isEmpty(priceTier)) {
            order["price_tier"] = priceTier!!
        }
        // The request body nests the account under "who" and the order under "order"; sign and
        // do_not_notice_again sit beside them at the top level, outside the signed map.
        val json = hashMapOf<String, Any>(
            "who" to account,
            "order" to order,
            "special_info" to "clgm"
        )
        // The signature covers only the order map as it stands here; goods_plat and biz_meta are
        // added after signing, so they are sent but not signed.
        val sign = Tools.sign(order, MDKConfig.getInstance().gameConfig.appKey)
        json["sign"] = sign
        json["do_not_notice_again"] = doNotNotice
        if (!goodsPlat.isNullOrEmpty()) {
            order["goods_plat"] = goodsPlat
        }
        if (!bizMeta.isNullOrEmpty()) {
            order["biz_meta"] = bizMeta
        }
        val call = ComboNetClient.default()
            .requestWithUrlId("createOrder")
            .withRequestConfig {
                it.post(json).headers(
                    "Content-Type" to "application/json",
                    "Accept" to "application/json",
                    "skip_report_request" to  "true"
                )
            }.newCall(CreateOrderV2Entity::class.java)
        return RxJavaObservableAdapter.adapt(call)
    }

    override fun initCashierConfig() {
        val channelName = PayFromType.CLOUD_BUY_GAME_ITEM.value
        Lasion.configCashier(
            PayPlatformHandler.getAbstractPayProcessor(channelName)
                .abTestCashierId(),
            PayPlatformHandler.getAbstractPayProcessor(channelName).blockH5Cashier(),
            PayPlatformHandler.getAbstractPayProcessor(channelName).limitInt(),
            null,
            PayPlatformHandler.getAbstractPayProcessor(channelName).abTestFoldOther(),
            PayPlatformHandler.getAbstractPayProcessor(channelName)
                .abTestDisableUserMarketing(),
            PayPlatformHandler.getAbstractPayProcessor(channelName).abTestEnablePreload(),
        )
        // Null role, account and token values fall back to empty strings rather than null.
        Lasion.setUserInfo(
            roleId ?: "",
            MHYCombo.accountModule()?.getAccountId() ?: "",
            MHYCombo.accountModule()?.getAccountType() ?: "",
            SDKInfo.channelId.toString(),
            MDKAccountManager.getCurrentAccount()?.token ?: ""
        )
    }
}
