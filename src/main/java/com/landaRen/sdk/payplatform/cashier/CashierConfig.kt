package com.landaren.sdk.payplatform.cashier

import android.app.Activity
import android.content.Intent

import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.preload.PreloadConfig
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.lasion.R
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog

import org.json.JSONObject

object CashierConfig {

    /* Pay Plugin 对外控制开关 */
    // 需要被动断流
    var needInterruptPayProcess: Boolean = false

    /// 当前的收银台页面
    var cashierActivity: ActivityCashierContainer? = null
    private var lastPayCallBack: LasionCallBack? = null

    ///[lifeCycle] -> 生命周期
    var currentLifeCycle: String = ""
        private set

    ///[jwtToken] -> jwtToken凭证
    var currentJWTToken: String = ""
        private set

    ///[h5CashierURL] h5收银台URL
    var currentH5CashierURL: String = ""
        private set

    /// 当前的订单信息
    var currentOrderInfo: LasionOrderInfo? = null
        private set

    ///[payEnv] -> h5收银台支付环境
    var payEnv: String = "2"
        private set

    ///[cashierType] -> app
    var cashierType: String = "app"
        private set

    ///[supportVirtualDqrPay] -> 支持 dqr
    var supportVirtualDqrPay: Boolean = true
        private set

    ///[cashierModelId] -> 当前的收银台模板id
    var cashierModelId = ""
        private set

    ///[finalNativeCashier] -> 当前是否使用native收银台
    var finalNativeCashier: Boolean? = false

    /// [blockH5Cashier] -> 屏蔽h5收银台
    var blockH5Cashier = false
        private set

    /// [h5CashierLoadingLimit] -> h5 收银台 白屏容忍时间
    var h5CashierLoadingLimit = 3
        private set

    var cashierLang = "zh-cn"
        private set

    /// 设置字体样式
    var fontPath = ""

    // 折叠收银台 AB 结果
    var foldCashierABResult = true
        private set

    var disableUserMarketingABResult = false
        private set

    var buttonTextItalic = false // 是否需要按钮的文字倾斜
        private set

    /**
     * Wechat is added before Alipay. The list is empty when neither app is installed, and
     * PayAppNone is never added.
     */
    fun installedPayApps(): List<Int> {
        return mutableListOf<Int>().apply {
            if (InstallStateUtils.weChatInstalled()) {
                add(PayAppInstallState.PayAppWechat.value)
            }
            if (InstallStateUtils.aliPayInstalled()) {
                add(PayAppInstallState.PayAppAlipay.value)
            }
        }
    }

    fun setConfig(
        cashierModelId: String,
        blockH5Cashier: Boolean,
        h5CashierLoadingLimit: Int,
        currentLang: String,
        foldCashierABResult: Boolean = true,
        disableUserMarketingABResult: Boolean = false,
        enableWebCashierPreload: Boolean = false
    ) {
        LasionLog.i("setConfig $cashierModelId| $blockH5Cashier | $h5CashierLoadingLimit| $currentLang")
        this.cashierModelId = cashierModelId
        this.blockH5Cashier = blockH5Cashier
        // Zero or negative limits fall back to the default of 3, so 0 becomes 3 and -5 becomes 3.
        this.h5CashierLoadingLimit = if (h5CashierLoadingLimit <= 0) 3 else h5CashierLoadingLimit
        this.cashierLang = currentLang
        this.foldCashierABResult = foldCashierABResult
        this.disableUserMarketingABResult = disableUserMarketingABResult
        PreloadConfig.webPreloadABResult = enableWebCashierPreload
        try {
            // If the context is null, the null-safe chain makes this false. A failed resource
            // lookup keeps the previous value and only logs a warning.
            this.buttonTextItalic =
                ContextUtils.context?.resources?.getBoolean(R.bool.boolean_lasion_pay_button_style_italic) == true
        } catch (ex: Exception) {
            LasionLog.w("get button text boolean error:$ex")
        }
    }

    /*
    拉起收银台：
        保存回调、更新游戏业务信息后启动收银台页面
    */
    fun openCashier(
        activity: Activity,
        jwtToken: String,
        payLifeCycleId: String,
        lasionOrderInfo: LasionOrderInfo,
        payCallBack: LasionCallBack
    ) {
        // The interrupt flag is used up by a single call. It drops any preloaded web page and
        // returns before the callback is stored, so this request never gets a success or failure
        // result.
        if (needInterruptPayProcess) {
            PreloadConfig.clearPreloadWeb()
            needInterruptPayProcess = false
            return
        }
        LasionLog.i("openCashier:\n|$jwtToken\n|$payLifeCycleId\n|$lasionOrderInfo")
        // The callback is stored before the page starts so that callBackResultSuccess and
        // callBackResultFailed can reach it later. The next openCashier replaces it.
        lastPayCallBack = payCallBack
        EventTrack.setCurrentGoodID(lasionOrderInfo.productId)
        LasionConfig.updateCustomGameBiz(lasionOrderInfo.customPayInfo.game ?: "")
        LasionConfig.customPayInfo = lasionOrderInfo.customPayInfo
        activity.startActivity(
            Intent(
                activity,
                ActivityCashierContainer::class.java
            ).apply {
                putExtra("jwtToken", jwtToken)
                putExtra("cashierLifeCycle", payLifeCycleId)
                // The order info goes into the Intent as a JSON string, so the receiving page has
                // to parse it back.
                putExtra("orderInfo", GsonUtils.toString(lasionOrderInfo))
            })
        // Passing 0 and 0 turns off the enter and exit animations for the cashier page.
        activity.overridePendingTransition(0, 0)
    }

    fun setCurrentPayInfo(
        jwtToken: String?,
        payLifeCycleId: String?,
        h5CashierURL: String?,
        lasionOrderInfo: LasionOrderInfo?
    ) {
        // Null inputs are stored as empty strings, so these getters never return null. Only the
        // order info can stay null.
        currentJWTToken = jwtToken ?: ""
        currentLifeCycle = payLifeCycleId ?: ""
        currentH5CashierURL = h5CashierURL ?: ""
        currentOrderInfo = lasionOrderInfo
    }

    // 下发完成的回调
    fun callBackResultSuccess() {
        // If no callback is stored, the caller is skipped, but the success is still reported.
        lastPayCallBack?.onSuccess()
        EventTrack.reportFinalPaySuccess()
        H5LogTrack.reportH5Log(mutableMapOf<String, Any>(
            "pay_platform_stage" to "final_pay_result",
            "stage_param" to JSONObject().apply {
                put("msg", "final pay success")
            }.toString()
        ))
    }

    // 下发异常的回调
    fun callBackResultFailed(code: Int, msg: String) {
        lastPayCallBack?.onFailed(code, msg)
        // Codes 5200 and 7000 are reported as -107, and every other code as -108. For example,
        // 6000 becomes -108.
        val errorCode = when (code) {
            5200, 7000 -> -107
            else -> -108
        }
        EventTrack.reportCheckOrderFail(errorCode, msg)
        H5LogTrack.reportH5Log(mutableMapOf<String, Any>(
            "pay_platform_stage" to "final_pay_result",
            "stage_param" to JSONObject().apply {
                put("msg", "final pay failed")
                put("code", code)
                put("error_msg", msg)
            }.toString()
        ))
    }
}
