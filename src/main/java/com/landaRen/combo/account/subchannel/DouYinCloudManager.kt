/*
 * Bridges the game to the cloud-game SDK through GBCommonSDK and ICloudGameService. Lifecycle
 * hooks forward the Application and Activity, cloudInit and loginFlow start SDK setup and
 * pre-login, and douyinCloudLogin asks the passport platform for a game code through callback
 * wrappers. Payment runs through payFlow, which keeps the caller's callback in payCallback and
 * asks the loaded "pay" module to create an order; startCheckOrder then starts a 30-second
 * TimeCount and a first checkOrder, and retryCheckOrder re-posts checkOrder on the main Handler
 * one second later. The timer, the pending runnable, the login result and the flags all live in
 * this singleton, so gameActivityOnDestroy must run to stop pending checks. Every method first
 * offers its call to a RuntimeDirector by a fixed index before running its own body.
 */
package com.landaren.combo.account.subchannel

import android.app.Activity
import android.app.Application
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.landaren.combo.interf.IAccountModule
import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.api.ICloudSubChannelPayModule
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.UIManager
import com.landaRen.support.utils.Base64Utils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * DouYinCloudManager, 处理与抖音云游戏相关的逻辑
 */
object DouYinCloudManager {

    /**
     * Patch hook shared by this object's methods: each asks isRedirect with its own index (0 to
     * 18, plus 19 and 20 for the posted lambdas) and, when true, hands its arguments to
     * invocationDispatch and skips its own body.
     */
    private var redirector: RuntimeDirector? = null

    /**
     * Its bytes serve as both the AES key and the CBC IV in decrypt.
     */
    const val DOUYIN_CRYPT_KEY = "PLACEHOLDER_KEY_"

    // 抖音云游戏登录结果
    data class DouYinLoginResult (
        val result: Boolean, // 登陆是否成功，true:成功，false:失败
        val gameCode: String? = null, //(result为true时有效)登陆成功后的gameCode
        val mihoyoOpenId: String? = null, // (result为true时有效)登陆使用的openID，支付下单时使用
        val douyinOpenId: String? = null // (result为true时有效)抖音openID

    ) {
        companion object {
            private var redirector: RuntimeDirector? = null
        }
    }

    // 登陆结果回调
    interface DouYinCloudLoginCallback {
        /**
         * Receives the outcome of douyinCloudLogin, which wraps it in DouYinGameCodeCallback;
         * checkDouYinLoginResult supplies a DouYinCheckLoginResultCallback built from its two
         * actions.
         */
        fun onResult(result: DouYinLoginResult)
    }

    // 当前抖音云登录情况
    internal var douyinLoginResult: DouYinLoginResult? = null

    // 抖音设备信息是否正常初始化到了
    internal var initDeviceSuccess = false

    // 使用全局的 Handler 循环实现 轮询查单
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Current countdown for order polling; startCheckOrder cancels any previous timer before
     * replacing it.
     */
    internal var checkOrderTimer: TimeCount? = null
    /**
     * Only the latest retry runnable is kept, so removeCallbacks in onFinish and
     * gameActivityOnDestroy can cancel just that one pending check.
     */
    private var checkOrderRunnable: Runnable? = null

    // 30s倒计时类
    class TimeCount(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Separate patch hook for the timer, with its own indexes 0 and 1, independent of the
         * object's indexes.
         */
        private var redirector: RuntimeDirector? = null
        /**
         * With startCheckOrder's arguments (30000, 1000) this runs about once a second and only
         * logs the remaining milliseconds.
         */
        override fun onTick(millisUntilFinished: Long) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, millisUntilFinished)
                    return
                }
            }
            LogUtils.d("onTick:$millisUntilFinished")
        }

        override fun onFinish() {
            redirector?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }
            }
            // Reached when 30 s pass without cancel(): polling counts as timed out, so the loading
            // UI closes, the event is logged, PAY_FAILED goes to the stored callback, and the
            // pending retry is removed so no later checkOrder runs.
            PayPlatformHandler.closeLoading()
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "pay_time_count", "code" to -1, "msg" to "30s timeout"))
            // payCallback is the one saved by the latest payFlow; if none was set, nothing is
            // reported.
            payCallback?.callback(IAccountModule.PAY_FAILED, "douyin pay failed", MDKTools.getString("check_order_timeout"))
            MDKTracker.tracePay(0, 10)
            checkOrderRunnable?.let { mHandler.removeCallbacks(it) }
        }
    }

    // 应用层的支付回调
    internal var payCallback: IInvokeCallback? = null

    // 支付时，是否已经校验过登录态
    internal var payCheckLoginStatus = false

    // 同步抖音云游戏，相关逻辑
    fun applicationOnCreate(context: Application) {
        redirector?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, context)
                return
            }
        }
        // Any Throwable from SDK startup is logged as an event with code -1 instead of
        // propagating, so app creation continues.
        try {
            GBCommonSDK.onCreate(context)
        } catch (t: Throwable) {
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "applicationOnCreate", "code" to -1, "msg" to t.message))
        }
    }

    fun gameActivityOnCreate(activity: Activity) {
        redirector?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, activity)
                return
            }
        }
        // A failure here is only printed, not reported as an event.
        try {
            GBCommonSDK.setGameActivity(activity)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    public fun gameActivityOnDestroy() {
        redirector?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Stops both the countdown and the queued retry so no timeout or order check fires after
        // the activity is gone.
        checkOrderTimer?.cancel()
        checkOrderRunnable?.let {
            mHandler.removeCallbacks(it)
        }
    }

    fun isRunningCloud(): Boolean {
        redirector?.let {
            if (it.isRedirect(3)) {
                return it.invocationDispatch(3, this, *ArrayHelper.EMPTY) as Boolean
            }
        }
        // Asks the SDK on every call; nothing is cached.
        return GBCommonSDK.isRunningCloud()
    }

    /**
     * 校验登录态，如果没有登录态，主动调用登录操作，8s内未得到结果视为失败
     * @param successAction 登录校验成功的回调，
     * @param failedAction login的回调，登录校验失败的回调
     */
    fun checkDouYinLoginResult(successAction: () -> Unit, failedAction: () -> Unit) {
        redirector?.let {
            if (it.isRedirect(4)) {
                it.invocationDispatch(4, this, successAction, failedAction)
                return
            }
        }
        // A cached successful result skips the login request. Otherwise the flag is cleared, a
        // loading view is shown, and a login starts whose callback wraps both actions, guarded by
        // an 8000 ms timer.
        if (douyinLoginResult?.result == true) {
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "checkDouYinLoginResult", "code" to 0))
            successAction()
        } else {
            payCheckLoginStatus = false
            PayPlatformHandler.showLoading()
            douyinCloudLogin(riskControlInfo, false, DouYinCheckLoginResultCallback(successAction, failedAction))
            // A fresh main-looper Handler is used, so gameActivityOnDestroy, which only clears
            // mHandler's runnable, cannot remove this timeout.
            Handler(Looper.getMainLooper()).postDelayed({
                redirector?.let {
                    if (it.isRedirect(19)) {
                        it.invocationDispatch(19, null, failedAction)
                        return@postDelayed
                    }
                }
                // The timeout acts only while payCheckLoginStatus is still false and sets it to
                // true first. Example: if the login answers after 3 s and its callback marks the
                // flag, the check at 8 s does nothing; otherwise failedAction runs once here.
                if (!payCheckLoginStatus) {
                    payCheckLoginStatus = true
                    H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "checkDouYinLoginResult", "code" to -1, "msg" to "timeout 8s"))
                    PayPlatformHandler.closeLoading()
                    failedAction()
                }
            }, 8000)
        }
    }

    // 退出抖音云游戏
    fun exitCloud(){
        redirector?.let {
            if (it.isRedirect(5)) {
                it.invocationDispatch(5, this, *ArrayHelper.EMPTY)
                return
            }
        }
        (GBCommonSDK.getService(ICloudGameService::class.java) as? ICloudGameService)?.exitCloud()
    }

    // 初始化抖音设备信息
    fun initDeviceInfo(resultAction: (()->Unit)?){
        redirector?.let {
            if (it.isRedirect(6)) {
                it.invocationDispatch(6, this, resultAction)
                return
            }
        }
        // 云游戏初始化失败不影响主流程
        try {
            // A missing service or any thrown error still calls resultAction directly, so the
            // caller's continuation runs; only the service path hands it to DeviceInfoCallback.
            val service = GBCommonSDK.getService(ICloudGameService::class.java) as? ICloudGameService
            if (service != null) {
                service.getEncryptDeviceInfo(DeviceInfoCallback(resultAction))
            } else {
                resultAction?.invoke()
            }
        } catch (t: Throwable) {
            resultAction?.invoke()
        }
    }

    // 抖音云游戏SDK初始化
    fun cloudInit(activity: Activity, callback: ICloudSubChannelModule.ICloudInitCallback) {
        redirector?.let {
            if (it.isRedirect(7)) {
                it.invocationDispatch(7, this, activity, callback)
                return
            }
        }
        // The channel name is fixed when building InitConfig, and the SDK's result reaches
        // callback through CloudInitCallbackAdapter.
        val config = InitConfig.Builder()
            .packageChannel("douyin")
            .build()
        GBCommonSDK.init(activity, CloudInitCallbackAdapter(callback), config)
    }

    /**
     * 抖音云登录流程
     */
    fun loginFlow(callback: LoginCallback) {
        redirector?.let {
            if (it.isRedirect(8)) {
                it.invocationDispatch(8, this, callback)
                return
            }
        }
        // The callbacks are chained: the pre-login result goes to LoginFlowPreLoginCallback, which
        // holds LoginFlowPassportLoginCallback wrapping the caller's LoginCallback. The
        // pre-loading UI is shown before the request starts.
        val loginCallback = LoginFlowPassportLoginCallback(callback)
        UIManager.showPreLoading()
        preLoginByDouYinCloud(LoginFlowPreLoginCallback(loginCallback))
    }

    /**
     * 预登录，通过抖音云获取GPToken，结果经callback回调
     * @param callback 预登录结果回调
     */
    private fun preLoginByDouYinCloud(callback: PorteDouYinLoginManager.PreLoginCallback) {
        // Unlike the other service lookups, the call below uses a hard cast, so a null or
        // non-matching service throws instead of being skipped.
        redirector?.let {
            if (it.isRedirect(9)) {
                it.invocationDispatch(9, this, callback)
                return
            }
        }
        (GBCommonSDK.getService(ICloudGameService::class.java) as ICloudGameService).loginByGameAccountGPTokenBefore(
            PreLoginByDouYinCloudCallback(callback)
        )
    }

    internal val riskControlInfo: String get() {
        redirector?.let {
            if (it.isRedirect(10)) {
                return it.invocationDispatch(10, this, *ArrayHelper.EMPTY) as String
            }
        }
        // Computed on each read: a missing service or a null value becomes an empty string, and
        // only that empty case is logged.
        return ((GBCommonSDK.getService(ICloudGameService::class.java) as? ICloudGameService)?.riskControlInfo?:"").also { ret ->
            if (ret.isEmpty()) {
                H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "getRiskControlInfo", "msg" to ret))
            }
        }
    }

    /**
     * 通过账号模块的getGameCodeByDouYinCloud获取抖音云登录结果
     */
    internal fun douyinCloudLogin(riskInfo: String, showLoading: Boolean, callback: DouYinCloudLoginCallback){
        redirector?.let {
            if (it.isRedirect(11)) {
                it.invocationDispatch(11, this, riskInfo, showLoading, callback)
                return
            }
        }
        // If passportPlatformInternal() returns null, no login runs and callback is not called
        // from here; in checkDouYinLoginResult the 8 s timeout then reports failure.
        ComboInternal.passportPlatformInternal()?.getGameCodeByDouYinCloud(riskInfo, showLoading, DouYinGameCodeCallback(callback))
    }

    /**
     * 支付流程
     */
    fun payFlow(
        amount: Int?,
        gameProductId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        expend: String?,
        notifyUrl: String?,
        priceTier: String?,
        goodsPlat: String?,
        bizMeta: String?,
        callback: IInvokeCallback
        ){
            redirector?.let {
                if (it.isRedirect(12)) {
                    it.invocationDispatch(12, this, amount, gameProductId, currency, productName, productDesc, expend, notifyUrl, priceTier, goodsPlat, bizMeta, callback)
                    return
                }
            }

            // Saved before ordering so that TimeCount.onFinish can report a timeout to this
            // caller.
            payCallback = callback
            // notifyUrl is the only field given a default, an empty string; the others pass as
            // given.
            val payBean = PayBean(
                amount,
                gameProductId,
                currency,
                productName,
                productDesc,
                expend,
                notifyUrl ?: "",
                priceTier,
                goodsPlat,
                bizMeta
            )

            MDKTracker.tracePay(0, 15)

            // Read once here so that the same value goes into the order request.
            val riskInfo = riskControlInfo

            MDKTracker.tracePay(0, 6)

            // If the "pay" module is missing, the order is skipped and callback is not called.
            // Without a prior successful login, the open ID sent is an empty string. Success,
            // error and cancel each get their own handler carrying callback.
            payPlatformModule()?.cloudSubChannelCreateOrder(
                ICloudSubChannelModule.CloudSubChannelType.DOUYIN.type,
                douyinLoginResult?.mihoyoOpenId ?: "", // 抖音云游戏登录结果
                riskInfo, // 获取风控信息
                payBean, // 支付信息
                callback, // 支付回调
                PayFlowCreateOrderLambda(productName ?: "", payBean, callback),
                PayFlowCreateOrderErrorLambda(callback),
                PayFlowCancelLambda(callback)
            )
    }

    /**
     * 开始轮询检查订单
     */
    internal fun startCheckOrder(orderID: String, payBean: PayBean) {
        redirector?.let {
            if (it.isRedirect(13)) {
                it.invocationDispatch(13, this, orderID, payBean)
                return
            }
        }
        // Cancelling first keeps an earlier countdown from firing onFinish during the new poll;
        // the first check runs at once rather than after a delay.
        checkOrderTimer?.cancel()
        checkOrderTimer = TimeCount(30000, 1000).apply {
            start()
        }
        checkOrder(orderID, payBean)
    }

    internal fun retryCheckOrder(orderID: String, payBean: PayBean) {
        redirector?.let {
            if (it.isRedirect(14)) {
                it.invocationDispatch(14, this, orderID, payBean)
                return
            }
        }
        // Replaces the stored runnable; a runnable already posted but not yet run stays queued.
        checkOrderRunnable = Runnable {
            redirector?.let {
                if (it.isRedirect(20)) {
                    it.invocationDispatch(20, null, orderID, payBean)
                    return@Runnable
                }
            }
            checkOrder(orderID, payBean)
        }
        // One second between checks, so at most about 30 retries fit in the 30 s window even if
        // each check answers instantly.
        mHandler.postDelayed(checkOrderRunnable!!, 1000)
    }

    private fun checkOrder(orderID: String, payBean: PayBean) {
        redirector?.let {
            if (it.isRedirect(15)) {
                it.invocationDispatch(15, this, orderID, payBean)
                return
            }
        }
        // Results go to CheckOrderResultAction and errors to CheckOrderErrorAction, both built
        // with this orderID and payBean.
        payPlatformModule()?.cloudSubChannelCheckOrder(
            orderID,
            CheckOrderResultAction(orderID, payBean),
            CheckOrderErrorAction(orderID, payBean)
        )
    }


    /**
     * 调起抖音云支付
     * @param cloudGamePayInfoPayData 支付信息
     * @param callback 抖音支付回调
     */
    internal fun douyinCloudPay(cloudGamePayInfoPayData: CloudGamePayInfo, callback: CloudGamePayCallback) {
        redirector?.let {
            if (it.isRedirect(16)) {
                it.invocationDispatch(16, this, cloudGamePayInfoPayData, callback)
                return
            }
        }
        MDKTracker.tracePay(0, 16)
        val service = GBCommonSDK.getService(ICloudGameService::class.java) as? ICloudGameService
        // With no service, the pay request is dropped and callback is not called.
        service?.pay(cloudGamePayInfoPayData, callback)
    }

    internal fun decrypt(body: String?): String? {
        redirector?.let {
            if (it.isRedirect(17)) {
                return it.invocationDispatch(17, this, body) as? String
            }
        }
        // Null and empty input are returned unchanged, so an empty body yields an empty string
        // rather than null.
        if (body.isNullOrEmpty()){
            return body
        }
        // AES/CBC 解密，密钥同时作为IV
        try {
            // Base64-decode, then AES in CBC mode with PKCS7 padding, using the constant's bytes
            // as both key and IV. The plaintext bytes become a String with Kotlin's UTF-8 default.
            // Any exception, such as bad Base64 or wrong padding, is printed and logged, and null
            // is returned.
            val encodeByte = Base64Utils.decode(body)
            val key = SecretKeySpec(DOUYIN_CRYPT_KEY.toByteArray(), "AES")
            val iv = IvParameterSpec(DOUYIN_CRYPT_KEY.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            return String(cipher.doFinal(encodeByte))
        } catch (e: Exception) {
            e.printStackTrace()
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "decrypt", "code" to -1, "msg" to e.message))
        }
        return null
    }

    private fun payPlatformModule(): ICloudSubChannelPayModule? {
        redirector?.let {
            if (it.isRedirect(18)) {
                return it.invocationDispatch(18, this, *ArrayHelper.EMPTY) as ICloudSubChannelPayModule?
            }
        }
        // Looks the module up by name on each call; null passes through the nullable cast, while a
        // module of another type would throw ClassCastException.
        return ModulesManager.loadModule("pay") as ICloudSubChannelPayModule?
    }
}
