package com.landaRen.sdk.platform.module.pay

import android.app.Activity
import android.os.AsyncTask
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.torvinor.module.platform.AccountMismatchChecker
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.AbstractCloudPayPlatformCallback
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaRen.sdk.platform.callback.CloudPayCallback
import com.landaRen.sdk.platform.callback.PayCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CheckPayWayEntity
import com.landaRen.sdk.platform.entity.CreateOrderEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.web.webclient.WXPayWebClient
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.WebViewManager
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.support.ToastUtils
import org.json.JSONObject

class PayManager private constructor() {
    companion object {
        @get:JvmName("instance")
        val instance: PayManager = PayHolder.holder

        /** The same instance, for callers that ask for it by getInstance(). */
        fun getInstance(): PayManager = instance
    }

    private object PayHolder {
        val holder = PayManager()
    }

    /**
     * 支付回调
     */
    var callback: PayCallback? = null


    /**
     * 用户信息需要更新的通知
     */
    var updateUserData = mapOf<String, Any>()

    /**
     * 最后一次的订单号
     */
    var lastOrderId = ""
        get() {
            return field
        }
        private set

    fun cacheLastOrderId(orderId: String) {
        lastOrderId = orderId
    }

    /**
     * 调起支付，先校验状态，再校验实名认证
     */
    fun pay(
        amount: Int, productName: String?, productId: String?, productDesc: String?,
        orderId: String?, notifyUrl: String?, priceTier: String?,
        expend: String?, goodsPlat: String?, bizMeta: String?,
        callback: PayCallback?
    ) {
        // The last order id is cleared before any check, so an early failure still leaves it empty
        // rather than holding an earlier order.
        lastOrderId = ""
        if (MDKTools.isActivityEmpty()) {
            callback?.onFailed(0, "please init firest")
            return
        }
        // This check runs before checkState, so on a mismatch the stored callback is not replaced.
        if (AccountMismatchChecker.isMismatch(MDKConfig.getInstance().activity)) {
            callback?.onFailed(0, "account id mismatch")
            return
        }
        // State is checked first and real-name second. The real-name check and the order action
        // run only once state passes, or once a guest has bound a phone and been re-verified.
        checkState(callback) {
            checkRealName(callback, PayManagerPayAction(this, productName, callback, amount, productId, productDesc, orderId, notifyUrl, expend, goodsPlat, bizMeta, priceTier))
        }
    }

    private fun checkState(callback: PayCallback?, action: () -> Unit) {
        // The callback is stored before any check, so the internal callback() reports to this
        // caller even when validation fails right away.
        this.callback = callback
        //验证状态
        if (!InitManager.isInit()) {
            callback?.onFailed(0, "请先初始化")
            LogUtils.e("未初始化")
            return
        }
        // The account is read again on the next line instead of cached. A null account stops here,
        // so type 3 below means the account exists.
        if (MDKAccountManager.getCurrentAccount() == null) {
            callback?.onFailed(0, "请先登录")
            ToastUtils.show(MDKTools.getString("login_first"))
            return
        }
        // Type 3 accounts go through phone binding and login verification before the action runs.
        // If binding fails, the caller gets onCancel, not onFailed.
        if (MDKAccountManager.getCurrentAccount()?.type == 3) {
            //游客支付需要进行绑定
            MDKKibanaReport.payModuleKibanaReport("pay_check_before_start",
                mapOf("msg" to "pay check guest pay"))

            BindManager.getInstance().guestBindPhone(object : BindCallback {
                override fun onSuccess(guestId: String, aid: String, token: String) {
                    val jsonObject = JSONObject()
                    jsonObject.put("uid", aid)
                    jsonObject.put("token", token)
                    jsonObject.put("guest", false)
                    // guest is set to false because the account is a bound one once binding has
                    // succeeded.
                    ComboLoginManager.loginVerify(jsonObject, PayCheckStateVerifyCallback(this@PayManager, action, callback))
                }

                override fun onFailed(msg: String) {
                    callback?.onCancel(0, "游客账号取消绑定")
                }
            }, MDKTools.getString("pay_bind_notice"))
        } else {
            action()
        }
    }

    /**
     * 校验实名认证
     */
    private fun checkRealName(callback: PayCallback?, action: () -> Unit) {
        if (MDKInternal.isOpenPassport()) {
            //去合入当前passport帐号模块验证
            MDKInternal.passportPlatform()
                ?.checkRealName(ComboApplication.getCurrentActivity(), PayCheckRealNameCallback(action, callback))
        } else {
            // Missing uid or token are sent as empty strings rather than left out of the request.
            AccountService.autoLogin(hashMapOf("uid" to (MDKAccountManager.getCurrentAccount()?.uid
                ?: ""), "token" to (MDKAccountManager.getCurrentAccount()?.token ?: "")))
                .subscribe(PayCheckRealNameSubscriber(action,callback))
        }

    }

    /**
     * 支付完成内部回调
     */
    fun callback(
        type: Int,
        orderId: String? = "",
        cancelDesc: String? = "",
        failedDesc: String? = "",
        unknownDesc: String? = "",
        failedCode: Int? = null
    ) {
        // Only the first non-empty argument is reported, in the order orderId, cancelDesc,
        // failedDesc, unknownDesc. If all four are empty or null, no callback fires.
        if (!TextUtils.isEmpty(orderId)) {
            callback?.onSuccess(type, orderId, updateUserData)
        } else if (!TextUtils.isEmpty(cancelDesc)) {
            callback?.onCancel(type, cancelDesc)
        } else if (!TextUtils.isEmpty(failedDesc)) {
            if (failedCode != null) {
                callback?.onFailedWithCode(type, failedCode, failedDesc)
            } else {
                callback?.onFailed(type, failedDesc)
            }
        } else if (!TextUtils.isEmpty(unknownDesc)) {
            callback?.onUnknown(unknownDesc)
        }
    }

    /**
     * 内部调起支付控件
     * @param payPlat 1、3 走支付宝，2 走微信网页支付
     */
    fun payWithPlat(
        activity: Activity, payPlat: Int, data: String,
        isHuaBei: Boolean, callback: CloudPayCallback
    ) {
        this.callback = callback
        // A payPlat other than 1, 2 or 3 does nothing. this.callback has already been replaced,
        // though, so later internal results go to this caller.
        when (payPlat) {
            1, 3 -> startAliPay(activity, data, isHuaBei, callback)
            2 -> {
                val webView = WebViewManager.getInstance().getWebView(activity)
                webView?.webViewClient = WXPayWebClient(activity)
                val mapExtra = HashMap<String, String>()
                mapExtra["Referer"] = "https://pay.example"
                webView?.loadUrl(data, mapExtra)
            }
        }
    }

    /**
     * 调用combo 支付中心进行支付，结果通过callback回调
     * 未使用支付中心时返回false
     */
    fun payWithPlatform(data: String, callback: AbstractCloudPayPlatformCallback): Boolean {
        // This returns false without starting anything when the pay platform is absent or reports
        // it is not in use. The caller must fall back itself.
        if (didUsePayPlatFormForCloud()) {
            ComboInternal.payPlatformInternal()?.startPayForCloud(data, callback)
            return true
        } else {
            return false
        }
    }

    /**
    购买游戏内的道具时的支付
     */
    fun payForBuyGameItem(data: String, callback: AbstractCloudPayPlatformCallback) {
        // Unlike payWithPlatform, there is no didUse check here, and nothing happens when
        // payPlatformInternal() is null.
        ComboInternal.payPlatformInternal()?.startPayForBuyGameItem(data, callback);
    }

    /**
     * 是否用了支付中心 进行支付
     */
    fun didUsePayPlatFormForCloud(): Boolean {
        return ComboInternal.payPlatformInternal()?.didUsePayPlatFormForCloud() ?: false
    }

    fun closePayPlatform() {
        if (didUsePayPlatFormForCloud()) {
            ComboInternal.payPlatformInternal()?.closePayPlatform();
        }
    }

    /**
     * 支付，不使用MDK登录信息
     */
    fun payWithAccount(
        url: String, activity: Activity, appkey: String, token: String, account: String,
        gameBiz: String, region: String, clientType: Int, deviceId: String,
        payPlat: Int, isHuaBei: Boolean, amount: Int, productName: String?,
        productId: String?, productDesc: String?, orderId: String?,
        notifyUrl: String?, priceTier: String?, expend: String?,
        callback: CloudPayCallback?
    ) {
        // The same Referer header is sent for the WeChat web page as in payWithPlat. Currency is
        // fixed to CNY for this path.
        this.callback = callback
        createOrder(
            url, activity, appkey, token, account,
            gameBiz, region, clientType, deviceId, orderId, payPlat, "CNY", amount, productId,
            productName, notifyUrl, expend, isHuaBei,
            priceTier = priceTier, callback = callback
        )
    }

    /**
     * 创建订单
     */
    private fun createOrder(
        url: String,
        activity: Activity, appkey: String, token: String, account: String,
        gameBiz: String, region: String, clientType: Int, deviceId: String,
        gameOrderId: String?, payPlat: Int, currency: String, amount: Int,
        productId: String?, productName: String?, notifyUrl: String?,
        expend: String?, isHuaBei: Boolean,
        progressShow: Boolean = false, priceTier: String?,
        callback: CloudPayCallback?
    ) {
        // Any payPlat other than 2, including 3, is sent as "alipay". Later dispatch still tells 1
        // and 3 apart through isHuaBei.
        val payChannel = when (payPlat) {
            1 -> "alipay"
            2 -> "weixin"
            else -> "alipay"
        }
        val paramsWho = hashMapOf("account" to account, "token" to token)
        // For weixin, client_type is forced to 5 whatever clientType the caller passed. Values
        // such as productName may be null and are put into the map as they are.
        val paramsOrder = hashMapOf<String, Any?>(
            "account" to account,
            "pay_plat" to payChannel,
            "pay_type" to if (isHuaBei) "pcredit" else "",
            "country" to "CHN",
            "currency" to currency,
            "amount" to amount,
            "game" to gameBiz,
            "region" to region,
            "uid" to account,
            "goods_title" to productName,
            "goods_id" to productId,
            "client_type" to if (payChannel.equals("weixin")) 5 else clientType,
            "device" to deviceId,
            "note" to expend,
            "channel_id" to 1,
            "delivery_url" to notifyUrl
        )
        // price_tier is sent only when it is non-empty, so a null or "" tier leaves the key out of
        // the order entirely.
        if ((priceTier ?: "").isNotEmpty()) {
            paramsOrder["price_tier"] = priceTier
        }
        val params: HashMap<String, Any> = hashMapOf("who" to paramsWho, "order" to paramsOrder)
        // The signature covers only the "order" map, and it is computed after price_tier is added.
        // Anything put into paramsOrder after this line would not be signed.
        val sign = Tools.sign(paramsOrder, appkey)
        params["sign"] = sign
        val singleRequest = ComboNetClient.`default`().requestUrl(url)
            .withRequestConfig(CreateOrderPostAction(params))
        singleRequest.enqueue(object : ComboResponseCallback<CreateOrderEntity>() {
            override fun onSuccess(response: CreateOrderEntity?) {
                dealCreateOrderMsg(activity, payPlat, isHuaBei, response, callback)
            }

            // A failed create-order request is reported to the callback as a failure.
            override fun onFailure(errCode: Int, t: Throwable) {
                // 下单失败时回调失败
                callback?.onFailed(payPlat, t.message ?: "create order failed")
            }
        })
    }

    private fun dealCreateOrderMsg(
        activity: Activity, payPlat: Int,
        isHuaBei: Boolean, t: CreateOrderEntity?, callback: PayCallback?
    ) {
        // A payPlat other than 1, 2 or 3 creates the order but starts no payment and calls no
        // callback.
        when (payPlat) {
            // A null response reaches AliPay as a null order string here. Only the WeChat branch
            // checks for null.
            1, 3 -> startAliPay(activity, t?.encodeOrder, isHuaBei, callback)
            2 -> {
                val webView = WebViewManager.getInstance().getWebView(activity)
                webView?.webViewClient = WXPayWebClient(activity)
                val mapExtra = HashMap<String, String>()
                mapExtra["Referer"] = "https://pay.example"
                // A null response or encodeOrder is reported to the callback as a failure.
                val encodeOrder = t?.encodeOrder
                if (encodeOrder == null) {
                    callback?.onFailed(payPlat, "create order failed")
                } else {
                    webView?.loadUrl(encodeOrder, mapExtra)
                }
            }
        }
    }


    private fun startAliPay(
        activity: Activity, data: String?, isHuaBei: Boolean,
        callback: PayCallback?
    ) {
        AliPayAsyncTask(activity, isHuaBei, callback).execute(data)
    }

    /**
     * 支付宝支付任务，回调类型：1 普通支付，3 花呗分期
     */
    internal inner class AliPayAsyncTask(
        private val activity: Activity,
        private val isHuaBei: Boolean,
        private val callback: PayCallback?
    ) : AsyncTask<String?, String?, AliPayResult?>() {
        override fun doInBackground(vararg params: String?): AliPayResult? {
            // payV2 blocks, which is why it runs in doInBackground and not on the main thread. The
            // second argument asks PayTask to show its own loading UI.
            val result = PayTask(activity).payV2(params[0], true)
            return AliPayResult(result)
        }

        /**
         * A null result gives no callback at all. The type passed back is 3 for Huabei and 1
         * otherwise, as in the class comment.
         */
        override fun onPostExecute(result: AliPayResult?) {
            super.onPostExecute(result)
            if (result == null) return
            if (result.isCancel) {
                callback?.onCancel(if (isHuaBei) 3 else 1, result.toString())
            } else if (result.isSuccess) {
                callback?.onSuccess(
                    if (isHuaBei) 3 else 1,
                    result.toString(),
                    updateUserData
                )
            } else {
                callback?.onFailed(if (isHuaBei) 3 else 1, result.toString())
            }
        }
    }

    internal fun getPayWay(
        action: (Boolean, Set<Int>, CheckPayWayEntity?) -> Unit
    ) {
        // Token and uid may be null here if no account is logged in. The country and currency are
        // fixed to CHN and CNY.
        val params =
            hashMapOf<String, Any>("who" to hashMapOf("token" to MDKAccountManager.getCurrentAccount()?.token,
                "account" to MDKAccountManager.getCurrentAccount()?.uid),
                "game" to MDKConfig.getInstance().gameConfig.gameKey,
                "country" to "CHN",
                "currency" to "CNY",
                "client_type" to SDKInfo.getClientType())
        val pay = ComboNetClient.`default`().requestWithUrlId("avaliablePayWays")
            .withRequestConfig(GetPayWayPostAction(params))
        pay.enqueue(GetPayWayCallback(action))
    }

    /**
     * 校验支付参数
     */
    internal fun checkPayParams(productName: String?): String {
        // The result lists each missing field with a trailing "、" separator. An empty string means
        // every checked parameter is present.
        val sb = StringBuilder()
        if (TextUtils.isEmpty(productName)) {
            sb.append("productName、")
        }
        return sb.toString()
    }
}
