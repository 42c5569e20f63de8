/*
 * Exposes the pay platform to the game. init writes the WeChat app id, game, environment and combo
 * interface into LasionConfig's shared statics and registers a WeChat API object. The set methods
 * pass caller details to CallerInfo, and the cashier and preload calls go to CashierConfig and
 * PreloadConfig. Every value lands in a singleton, so it stays in effect for later pays until it
 * is set again. beginNewPayProcess and closeCashier share CashierConfig.needInterruptPayProcess:
 * closing before a cashier exists raises the flag, and the next pay clears it.
 */
package com.landaren.sdk.payplatform

import android.app.Activity
import android.content.Context
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.preload.PreloadConfig
import com.landaren.sdk.payplatform.constant.NativeInnerEnv
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 支付平台对外入口：初始化、调用方信息、收银台配置与拉起
 */
object Lasion {

    fun init(
        context: Context,
        weChatAppId: String,
        gameBiz: String,
        env: LasionEnv,
        comboInterface: IComboSupportApi
    ) {
        LasionLog.i("init $gameBiz | $env")
        // Only the application context is kept, so passing an Activity here does not hold it in a
        // static after it finishes.
        ContextUtils.setContext(context.applicationContext)
        LasionConfig.weChatAppId = weChatAppId
        LasionConfig.gameBiz = gameBiz
        // The environment is mapped by constant name, so a LasionEnv constant with no same-named
        // NativeInnerEnv makes valueOf throw, and init stops with the earlier fields already set.
        LasionConfig.currentNativeInnerEnv = NativeInnerEnv.valueOf(env.name)
        LasionConfig.comboInterface = comboInterface
        // The API object is created and registered with the same app id in one expression, so the
        // stored object is already registered.
        LasionConfig.wxApi = WXAPIFactory.createWXAPI(context.applicationContext, weChatAppId, true)
            .apply { registerApp(weChatAppId) }
    }

    fun setDeviceInfo(deviceId: String, deviceFp: String, deviceName: String) {
        CallerInfo.setDeviceInfo(deviceId, deviceFp, deviceName)
    }

    fun setGameInfo(gameCpsId: String, gameChannelId: String, gameSubChannelId: String, gameClientType: Int) {
        CallerInfo.setGameInfo(gameCpsId, gameChannelId, gameSubChannelId, gameClientType)
    }

    fun setUserInfo(roleId: String, accountId: String, accountType: String, userChannelId: String, accountToken: String) {
        CallerInfo.setUserInfo(roleId, accountId, accountType, userChannelId, accountToken)
    }

    fun setFontPath(fontPath: String) {
        CashierConfig.fontPath = fontPath
    }

    /**
     * lang 为空时沿用当前收银台语言
     */
    fun configCashier(
        cashierModelId: String,
        blockH5Cashier: Boolean,
        h5CashierLoadingLimit: Int,
        lang: String?,
        foldCashierABResult: Boolean,
        disableUserMarketingABResult: Boolean,
        enableWebCashierPreload: Boolean
    ) {
        CashierConfig.setConfig(
            cashierModelId,
            blockH5Cashier,
            h5CashierLoadingLimit,
            lang ?: CashierConfig.cashierLang,
            foldCashierABResult,
            disableUserMarketingABResult,
            enableWebCashierPreload
        )
    }

    fun startWebPreload(context: Context) {
        PreloadConfig.startPreloadWebCashier(context)
    }

    fun clearPreloadWeb() {
        PreloadConfig.clearPreloadWeb()
    }

    fun startPay(
        activity: Activity,
        jwtToken: String,
        payLifeCycleId: String,
        lasionOrderInfo: LasionOrderInfo,
        payCallBack: LasionCallBack
    ) {
        CashierConfig.openCashier(activity, jwtToken, payLifeCycleId, lasionOrderInfo, payCallBack)
    }

    /**
     * 新一次支付开始前清掉上一次的中断标记
     */
    fun beginNewPayProcess() {
        CashierConfig.needInterruptPayProcess = false
    }

    /**
     * 收银台已打开则直接关闭；尚未打开则标记中断，收银台拉起时即结束
     */
    fun closeCashier() {
        // Read once into a local so the null check and finish act on the same instance even if the
        // field changes in between.
        val cashier = CashierConfig.cashierActivity
        if (cashier != null) {
            cashier.finish("external")
        } else {
            CashierConfig.needInterruptPayProcess = true
        }
    }
}
