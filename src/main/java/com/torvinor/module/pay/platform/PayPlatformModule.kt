package com.torvinor.module.pay.platform

import android.app.Application
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.api.ICloudSubChannelPayModule
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.interf.IPayPlatformModuleInternal
import com.landaren.sdk.payplatform.enum_.PayFromType
import org.json.JSONObject

object PayPlatformModule : IPayPlatformModuleInternal, ICloudSubChannelPayModule {

    override fun onGameInitStart() {
    }

    override fun onGameInitSuccess() {
        ComboLog.d("onGameInit")
        PayPlatformHandler.onGameInit()
    }

    override fun onGameEnter(userId: String, region: String) {
        ComboLog.d("onGameEnter")
        // The AB test runs per entry type; game entry asks with the GAME value, cloud with
        // startRequestPayABTestForCloud using CLOUD.
        PayPlatformHandler.startABTestRequest(PayFromType.GAME.value)
    }

    override fun onGameExit() {
    }

    override fun onGameReconnection() {
    }

    override fun didUsePayPlatform(): Boolean {
        ComboLog.d("didUsePayPlatform")
        // Game and cloud share one check, told apart only by the PayFromType value.
        return PayPlatformHandler.didUsePayPlatform(PayFromType.GAME.value)
    }

    override fun didUsePayPlatFormForCloud(): Boolean {
        ComboLog.d("didUsePayPlatFormForCloud")
        return PayPlatformHandler.didUsePayPlatform(PayFromType.CLOUD.value)
    }

    override fun closePayPlatform() {
        PayPlatformHandler.closePayPlatform()
    }

    override fun getPayPlatformVersion(): String {
        // Fixed version string reported to callers; it is not read from any build setting.
        return "2.45.0"
    }

    /**
     * 【游戏内购买】
     */
    override fun startPay(
        amount: Int?,
        gameProductId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        expend: String?,
        orderId: String?,
        notifyUrl: String?,
        priceTier: String?,
        goodsPlat: String?,
        bizMeta: String?,
        callback: IInvokeCallback
    ) {
        ComboLog.d("startPay")
        // The caller's orderId is not passed on, so the handler never sees it.
        PayPlatformHandler.startPayFlow(amount, gameProductId, currency, productName, productDesc, expend,
            notifyUrl, priceTier, goodsPlat, bizMeta, callback)
    }

    /**
     * 【 用户触发云游戏时长购买入口 】
     */
    override fun startPayForCloud(data: String, callback: IInvokeCallback) {
        PayPlatformHandler.startPayFlowForCloud(data, callback)
    }

    /**
     * 【使用Sdk内部购买流程】
     */
    override fun startPayForBuyGameItem(data: String,
                                        callback: IInvokeCallback) {
        PayPlatformHandler.startPayForBuyGameItem(data, callback)
    }

    override fun startRequestPayABTestForCloud() {
        PayPlatformHandler.startABTestRequest(PayFromType.CLOUD.value)
    }

    override fun setLanguage(lang: String) {
    }

    /**
     * init must run before the game lifecycle hooks, since they all delegate to
     * PayPlatformHandler.
     */
    override fun init(context: Application) {
        PayPlatformHandler.init(context)
    }

    override fun setEnvironment(env: Int) {

    }

    /**
     * 二方渠道下单调用请求
     * @callback 支付接入方回调
     */
    override fun cloudSubChannelCreateOrder(
        subChannelType: String,
        mihoyoOpenId: String,
        specialInfo: String,
        payBean: PayBean,
        callback: IInvokeCallback,
        createOrderSuccess: (data: CreateOrderV2Entity) -> Unit,
        createOrderFailed: (code: Int, msg: String) -> Unit,
        createOrderCancel: (msg: String) -> Unit
    ) {
        // Success, failure and cancel lambdas are handed through unchanged; the handler decides
        // which one fires.
        PayPlatformHandler.cloudSubChannelCreateOrder(subChannelType,mihoyoOpenId , specialInfo, payBean, callback, createOrderSuccess, createOrderFailed, createOrderCancel)
    }

    override fun cloudSubChannelCheckOrder(orderId: String, checkOrderSuccess: (data: PayCheckOrderEntity) -> Unit, checkOrderFailed: (code: Int, msg: String) -> Unit) {
        PayPlatformHandler.cloudSubChannelCheckOrder(orderId,checkOrderSuccess,checkOrderFailed)
    }

    internal object Dispatcher : IComboDispatcher {

        override fun invoke(functionName: String, params: String?, index: Int) {
            // A null params becomes an empty string before parsing, which then fails JSON parsing
            // and falls back to an empty object.
            val paramsLegal = params ?: ""
            // The parsed object is discarded, so malformed params never change the outcome; any
            // parse exception is swallowed here.
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            // Only a non-negative index has a callback slot to answer; with a negative index the
            // call is dropped silently. Every function name gets -10, since this dispatcher routes
            // none.
            if (index >= 0) {
                DefaultInvokeCallback(index, "")
                    .callback(
                        -10,
                        "no such method: $functionName found in combo."
                    )
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramsLegal = params ?: ""
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            // The reply is built by string templating, so a function name containing quotes yields
            // invalid JSON; ret is the string "-10", not a number.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
        }
    }
}
