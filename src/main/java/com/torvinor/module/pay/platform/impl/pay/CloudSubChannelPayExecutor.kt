package com.torvinor.module.pay.platform.impl.pay

import android.app.Activity
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.PayPlatformTracker
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.AccountMismatchChecker
import com.torvinor.module.platform.CreateOrderRequestConfig
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.Tools
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class CloudSubChannelPayExecutor : AbstractPayExecutor("pay_for_cloud_sub_channel") {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 子渠道下单流程
     */
    override fun cloudSubChannelCreateOrder(
        subChannelType: String,
        mihoyoOpenId: String,
        specialInfo: String,
        payBean: PayBean,
        callback: IInvokeCallback,
        createOrderSuccess: (CreateOrderV2Entity) -> Unit,
        createOrderFailed: (Int, String) -> Unit,
        createOrderCancel: (String) -> Unit
    ) {
        val runtimeDirector: RuntimeDirector? = m__m
        // When a redirect is registered for index 0, the replacement handles the whole call and
        // nothing below runs.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, subChannelType, mihoyoOpenId, specialInfo, payBean, callback, createOrderSuccess, createOrderFailed, createOrderCancel)
            return
        }
        // A fresh lifecycle id of deviceId plus a random UUID is set before any check, so even a
        // call rejected below gets its own id and reports against it.
        PayPlatformHandler.currentPayLifeCycleId = "${SDKInfo.deviceId()}_${UUID.randomUUID()}"
        // A missing amount is recorded as 0 rather than left unset.
        PayPlatformHandler.currentPayAmount = payBean.amount ?: 0
        PayPlatformTracker.reportEvent("game_sdk", payFromType = "pay_for_cloud_sub_channel")
        // Without a host activity the flow stops with -107 before touching MDKConfig's activity,
        // which the mismatch check below needs.
        if (MDKTools.isActivityEmpty()) {
            val msg = MDKTools.getString("pay_failed_illegal_params")
            callback.callback(-107, "mdk pay failed cause: please init firest.", msg)
            return
        }
        val accountMismatchChecker = AccountMismatchChecker;
        val activity: Activity = MDKConfig.getInstance().activity
        // Both rejections use code -107; only the message text tells the uninitialised case from
        // the account mismatch.
        if (accountMismatchChecker.isMismatch(activity)) {
            val msg = MDKTools.getString("pay_failed_invalid_account")
            callback.callback(-107, "mdk pay failed cause: account id mismatch.", msg)
            return
        }
        // Real-name verification runs only after checkState passes; RealNameCheckCallback carries
        // all three outcome callbacks on to order creation.
        checkState(callback, object : () -> Unit {
            override fun invoke() {
                val callBackRealNames = CloudSubChannelCreateOrderTask(this@CloudSubChannelPayExecutor, payBean, callback, subChannelType, mihoyoOpenId, specialInfo, createOrderFailed, createOrderCancel, createOrderSuccess)
                checkRealName(callback, callBackRealNames)
            }
        })
    }

    /**
     * 子渠道检测订单
     */
    override fun cloudSubChannelCheckOrder(
        orderId: String,
        checkOrderSuccess: (PayCheckOrderEntity) -> Unit,
        checkOrderFailed: (Int, String) -> Unit
    ) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, orderId, checkOrderSuccess, checkOrderFailed)
            return
        }
        val user = MDKAccountManager.getCurrentAccount()
        val who: HashMap<String, Any?> = hashMapOf(
                "account" to user?.uid,
                "token" to user?.token)
        // The check request sends the current account's uid and token; with no logged-in account
        // both are null and still sent as keys.
        val body: HashMap<String, Any?> = hashMapOf(
                "order_no" to orderId,
                "who" to who,
                "game" to MDKConfig.getInstance().gameConfig.gameKey,
                "uid" to MDKConfig.getInstance().gameConfig.roleId,
                "region" to MDKConfig.getInstance().gameConfig.region)

        ComboNetClient.default()
                .requestWithUrlId("payCheckOrder")
                .withRequestConfig({
                    return@withRequestConfig it.post(body).headers("Content-Type" to "application/json",
                            "Accept" to "application/json")
                })
                .enqueue(object : ComboResponseCallback<PayCheckOrderEntity>() {
                    override fun onSuccess(response: PayCheckOrderEntity?) {
                        if (response != null) checkOrderSuccess.invoke(response) else checkOrderFailed.invoke(-1, "empty response")
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        // A throwable without a message is passed on as an empty string, so the
                        // failure callback always receives a non-null message.
                        checkOrderFailed.invoke(errCode, t.message ?: "")
                    }
                })
    }

    /**
     * 请把请求网关的逻辑放到这个方法中
     *  1. 封装请求需要的参数
     *  2. 执行网络请求
     */
    internal fun cloudSubChannelCreateOrderInfo(payPlat: String, mihoyoOpenId: String, specialInfo: String, payBean: PayBean): Observable<CreateOrderV2Entity>? {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return runtimeDirector.invocationDispatch(3, this, payPlat, mihoyoOpenId, specialInfo, payBean) as Observable<CreateOrderV2Entity>?
        }
        // The key is today's date as yyyyMMdd, e.g. 20240115, so only entries saved for the
        // current day can set doNotNoticeAgain; entries from earlier days are ignored.
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        val payLimitTipsStr = PreferenceTools.getString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key")
        var doNotNoticeAgain = false

        if (!TextUtils.isEmpty(payLimitTipsStr)) {
            try {
                val jsonObject = JSONObject(payLimitTipsStr)
                // getJSONArray throws JSONException when today's key is absent, which lands in the
                // catch and leaves doNotNoticeAgain false; malformed stored JSON takes the same
                // path.
                val jsonArray = jsonObject.getJSONArray(dateFormat)
                for (i in 0 until jsonArray.length()) {
                    val uid = jsonArray[i]
                    val currentAccount = MDKAccountManager.getCurrentAccount()
                    // Comparison uses equals on the raw array element, so a uid stored as a JSON
                    // number does not match a string uid; a null current account never matches.
                    if (uid == currentAccount?.uid) {
                        doNotNoticeAgain = true
                    }
                }
            } catch (e: JSONException) {
                ComboLog.w("startCreateOrder JSONException", e)
            }
        }

        val user = MDKAccountManager.getCurrentAccount()
        val who: HashMap<String, Any?> = hashMapOf(
                "account" to user?.uid,
                "token" to user?.token)
        val order: HashMap<String, Any?> = hashMapOf(
                "account" to user?.uid,
                "pay_plat" to payPlat,
                "country" to "CHN",
                "currency" to payBean.currency,
                "amount" to payBean.amount,
                "game" to MDKConfig.getInstance().gameConfig.gameKey,
                "region" to MDKConfig.getInstance().gameConfig.region,
                "uid" to MDKConfig.getInstance().gameConfig.roleId,
                "goods_title" to payBean.productName,
                "goods_extra" to payBean.productDesc,
                "goods_id" to payBean.gameProductId,
                "client_type" to SDKInfo.clientType,
                "device" to SDKInfo.deviceId(),
                "note" to payBean.expend,
                "channel_id" to 1,
                "delivery_url" to payBean.notifyUrl
        )
        // price_tier is only included when non-empty, so the sign differs depending on whether a
        // tier is set.
        if (!TextUtils.isEmpty(payBean.priceTier)) {
            order["price_tier"] = payBean.priceTier
        }
        val body: HashMap<String, Any?> = hashMapOf(
                "open_id" to mihoyoOpenId,
                "special_info" to specialInfo,
                "who" to who,
                "order" to order)

        // The signature covers only the order fields present at this point; price_tier is already
        // in, but goods_plat and biz_meta are added after signing, so they are sent without being
        // covered by the sign.
        val sign = Tools.sign(order, MDKConfig.getInstance().gameConfig.appKey)
        body["sign"] = sign
        // Placed in body, outside order, so it is not part of the signed fields.
        body["do_not_notice_again"] = doNotNoticeAgain
        if (!TextUtils.isEmpty(payBean.goodsPlat)) {
            order["goods_plat"] = payBean.goodsPlat
        }
        if (!TextUtils.isEmpty(payBean.bizMeta)) {
            order["biz_meta"] = payBean.bizMeta
        }
        val observable = ComboNetClient.default()
                .requestWithUrlId("createOrder")
                .withRequestConfig(CreateOrderRequestConfig(body))
                .newCall(CreateOrderV2Entity::class.java)
        return RxJavaObservableAdapter.adapt(observable)
    }

    override fun gatherCreateOrderInfo(currency: String?, amount: Int?, productId: String?, productName: String?, productDesc: String?,
                                       notifyUrl: String?, priceTier: String?, expend: String?,
                                       goodsPlat: String?, bizMeta: String?
    ): Observable<CreateOrderV2Entity>? {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(2, this, currency, amount, productId, productName, productDesc, notifyUrl, priceTier, expend, goodsPlat, bizMeta) as Observable<CreateOrderV2Entity>?
        }
        // Without a redirect this executor builds no order here and returns null; order creation
        // goes through cloudSubChannelCreateOrderInfo instead.
        return null
    }
}
