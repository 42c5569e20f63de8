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

    private var redirector: RuntimeDirector? = null

    const val DOUYIN_CRYPT_KEY = "PLACEHOLDER_KEY_"

    // 抖音云游戏登录结果
    internal data class DouYinLoginResult (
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
    internal interface DouYinCloudLoginCallback {
        fun onResult(result: DouYinLoginResult)
    }

    // 当前抖音云登录情况
    private var douyinLoginResult: DouYinLoginResult? = null

    // 抖音设备信息是否正常初始化到了
    internal var initDeviceSuccess = false

    /**
     *  校验登录态回调
     */
    private class CheckDouYinLoginResultCallback(
        val successAction: () -> Unit,
        val failedAction: () -> Unit
    ): DouYinCloudLoginCallback{
        private var redirector: RuntimeDirector? = null

        override fun onResult(result: DouYinLoginResult) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, result)
                    return
                }
            }
            if (result.result && !result.gameCode.isNullOrEmpty()) {
                H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "checkDouYinLoginResult", "code" to 0))
                douyinLoginResult = result
                successAction.invoke()
            }else{
                H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "checkDouYinLoginResult", "code" to -1))
                failedAction.invoke()
            }
            payCheckLoginStatus = true
        }
    }

    // 使用全局的 Handler 循环实现 轮询查单
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private var checkOrderTimer: TimeCount? = null
    private var checkOrderRunnable: Runnable? = null

    // 30s倒计时类
    class TimeCount(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        private var redirector: RuntimeDirector? = null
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
            PayPlatformHandler.closeLoading()
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "pay_time_count", "code" to -1, "msg" to "30s timeout"))
            payCallback?.callback(-107, "douyin pay failed", MDKTools.getString("check_order_timeout"))
            MDKTracker.tracePay(0, 10)
            checkOrderRunnable?.let { mHandler.removeCallbacks(it) }
        }
    }

    // 应用层的支付回调
    private var payCallback: IInvokeCallback? = null

    // 支付时，是否已经校验过登录态
    private var payCheckLoginStatus = false

    // 同步抖音云游戏，相关逻辑
    fun applicationOnCreate(context: Application) {
        redirector?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, context)
                return
            }
        }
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
        if (douyinLoginResult?.result == true) {
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "checkDouYinLoginResult", "code" to 0))
            successAction()
        } else {
            payCheckLoginStatus = false
            PayPlatformHandler.showLoading()
            douyinCloudLogin(getRiskControlInfo(), false, CheckDouYinLoginResultCallback(successAction, failedAction))
            Handler(Looper.getMainLooper()).postDelayed({
                redirector?.let {
                    if (it.isRedirect(19)) {
                        it.invocationDispatch(19, null, failedAction)
                        return@postDelayed
                    }
                }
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
            (GBCommonSDK.getService(ICloudGameService::class.java) as? ICloudGameService)?.let {
                DouYinDeviceInfoCallback(resultAction).let { callback ->
                    it.getEncryptDeviceInfo(callback)
                }
            }
        } catch (t: Throwable) {
            resultAction?.invoke()
        }
    }

    internal class DouYinDeviceInfoCallback(
        val resultAction: (()->Unit)? = null
    ): CloudGameCallback {

        private var redirector: RuntimeDirector? = null

        override fun onGetDeviceInfo(info: String) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, info)
                    return
                }
            }
            MDKTracker.tracePay(0, TraceConstants.PAY_GET_DEVICE_INFO_SUCCESS)
            resultAction?.invoke()
            initDeviceSuccess = true
        }

        override fun onGetDeviceInfoFail(error: AuthorizeError?) {
            redirector?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, error)
                    return
                }
            }
            MDKTracker.tracePay(0, TraceConstants.PAY_GET_DEVICE_INFO_FAILED)
            initDeviceSuccess = false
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
        val config = InitConfig.Builder()
            .packageChannel("douyin")
            .build()
        GBCommonSDK.init(activity, DouYinInitCallback(callback), config)
    }

    internal class DouYinInitCallback(val callback: ICloudSubChannelModule.ICloudInitCallback): InitCallback {
        private var redirector: RuntimeDirector? = null

        override fun onInitStarted() {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                    return
                }
            }
        }

        override fun onInitFinished() {
            redirector?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }
            }
            callback.initFinish()
        }

        override fun onInited() {
            redirector?.let {
                if (it.isRedirect(2)) {
                    it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                    return
                }
            }
            initDeviceInfo(null)
        }

        override fun onInitFailed(error: InitError?, message: String?) {
            redirector?.let {
                if (it.isRedirect(3)) {
                    it.invocationDispatch(3, this, error, message)
                    return
                }
            }
            // 初始化失败时回调登录失败
            callback.loginCallback(false,
                LoginTokenInfo(
                    null,
                    null,
                    DataObject(ComboErrorCode.PASSPORT_ACCOUNT_REQ_TOKEN_ERROR, "cloud sdk init failed"),
                    ""
                )
            )
        }

        override fun onConfigInited() {
            redirector?.let {
                if (it.isRedirect(4)) {
                    it.invocationDispatch(4, this, *ArrayHelper.EMPTY)
                    return
                }
            }
        }

        override fun onConfigInitFailed() {
            redirector?.let {
                if (it.isRedirect(5)) {
                    it.invocationDispatch(5, this, *ArrayHelper.EMPTY)
                    return
                }
            }
        }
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
        val loginCallback = PassportLoginCallback(callback)
        UIManager.showPreLoading()
        preLoginByDouYinCloud(LoginFlowPreLoginCallback(loginCallback))
    }

    private class LoginFlowPreLoginCallback(val loginCallback: PassportLoginCallback): PorteDouYinLoginManager.PreLoginCallback {
        private var redirector: RuntimeDirector? = null

        override fun onLoginSuccess(
            openID: String?,
            nickName: String?,
            anonymousNickname: String?
        ) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, openID, nickName, anonymousNickname)
                    return
                }
            }
            AccountSDKManager.loginByDouYinCloud(openID?:"", nickName?:"", loginCallback)
        }

        override fun onLoginFail(errorMsg: String?, errorCode: Int?) {
            redirector?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, errorMsg, errorCode)
                    return
                }
            }
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "onLoginFail", "code" to errorCode, "msg" to errorMsg))
            UIManager.closeLoading()
            ToastsUtils.showToast(MDKTools.getString("login_fail"))
            MDKTracker.traceLogin(0, TraceConstants.LOGIN_FAIL)
            loginCallback.callback(ComboCallbackCode.LOGIN_FAILED, errorMsg)
        }

        override fun onLogout() {
            redirector?.let {
                if (it.isRedirect(2)) {
                    it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                    return
                }
            }
        }
    }

    /**
     * 预登录，通过抖音云获取GPToken，结果经callback回调
     * @param callback 预登录结果回调
     */
    private fun preLoginByDouYinCloud(callback: PorteDouYinLoginManager.PreLoginCallback) {
        redirector?.let {
            if (it.isRedirect(9)) {
                it.invocationDispatch(9, this, callback)
                return
            }
        }
        (GBCommonSDK.getService(ICloudGameService::class.java) as ICloudGameService).loginByGameAccountGPTokenBefore(
            PreLoginGPTokenCallback(callback)
        )
    }

    private class PreLoginGPTokenCallback(val callback: PorteDouYinLoginManager.PreLoginCallback): CloudGameGetGPTokenCallback {
        private var redirector: RuntimeDirector? = null

        override fun onGetGPTokenSuccess(tokenInfo: CloudGameGetGPTokenInfo?) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, tokenInfo)
                    return
                }
            }
            tokenInfo?.let {
                decrypt(tokenInfo.encryptUnionId)?.let { openID ->
                    decrypt(tokenInfo.encryptName)?.let { nickName ->
                        callback.onLoginSuccess(openID, nickName, null)
                    } ?: kotlin.run {
                        callback.onLoginFail("decrypt nickName failed", ComboCallbackCode.LOGIN_SDK_INIT_FAILED)
                    }
                } ?: kotlin.run {
                    callback.onLoginFail("decrypt openID failed", ComboCallbackCode.LOGIN_SDK_INIT_FAILED)
                }
            } ?: kotlin.run {callback.onLoginFail("getGPToken failed", ComboCallbackCode.LOGIN_SDK_INIT_FAILED)}
        }

        override fun onGetGPTokenFail(error: CloudgameError?) {
            redirector?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, error)
                    return
                }
            }
            callback.onLoginFail("getGPToken failed", ComboCallbackCode.LOGIN_SDK_INIT_FAILED)
        }
    }

    internal fun getRiskControlInfo(): String {
        redirector?.let {
            if (it.isRedirect(10)) {
                return it.invocationDispatch(10, this, *ArrayHelper.EMPTY) as String
            }
        }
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
        ComboInternal.passportPlatformInternal()?.getGameCodeByDouYinCloud(riskInfo, showLoading, DouYinGameCodeCallback(callback))
    }

    internal class DouYinGameCodeCallback(val callback: DouYinCloudLoginCallback): PorteDouYinLoginManager.GetGameCodeCallback {
        private var redirector: RuntimeDirector? = null

        override fun onSuccess(gameCode: String?, mihoyoOpenId: String?, douyinOpenId: String?) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, gameCode, mihoyoOpenId, douyinOpenId)
                    return
                }
            }
            val result = DouYinLoginResult(true, gameCode, mihoyoOpenId, douyinOpenId)
            callback.onResult(result)
        }

        override fun onFailed(code: Int?, errorMsg: String?) {
            redirector?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, code, errorMsg)
                    return
                }
            }
            callback.onResult(DouYinLoginResult(false))
        }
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

            payCallback = callback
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

            val riskInfo = getRiskControlInfo()

            MDKTracker.tracePay(0, 6)

            payPlatformModule()?.cloudSubChannelCreateOrder(
                ICloudSubChannelModule.CloudSubChannelType.DOUYIN.type,
                douyinLoginResult?.mihoyoOpenId ?: "", // 抖音云游戏登录结果
                riskInfo, // 获取风控信息
                payBean, // 支付信息
                callback, // 支付回调
                CreateOrderResultCallback(productName, payBean, callback),
                CreateOrderErrorCallback(callback),
                CreateOrderExceptionCallback(callback)
            )
    }

    private class CreateOrderResultCallback(
        val productName: String?,
        val payBean: PayBean,
        val callback: IInvokeCallback
    ): (String) -> Unit {
        private var redirector: RuntimeDirector? = null

        override fun invoke(orderID: String) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, orderID)
                    return
                }
            }
            payCallback?.onCreateOrder(orderID)

            douyinCloudPay(
                CloudGamePayInfo().also {info ->
                    info.orderNo = orderID
                    info.currency = payBean.currency
                    info.channelCurrency = "RMB"
                    info.price = payBean.amount?.toLong()
                    info.channelPrice = payBean.amount!! * 10L
                    info.count = 1
                    info.goodsCategory = "1"
                    info.goodsID = payBean.goodsPlat
                    info.goodsName = productName
                    info.goodsDesc = payBean.goodsDesc
                    info.extra = payBean.notifyUrl
                    info.cpOrderTime = System.currentTimeMillis()
                    info.isSupportIapPay = 0
                },
                object : CloudGamePayCallback {
                    override fun onPaySuccess() {
                        H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "douyinCloudPay", "code" to 0))
                        startCheckOrder(orderID, payBean)
                        MDKTracker.tracePay(0, TraceConstants.PAY_CLOUD_PAY_SUCCESS)
                    }

                    override fun onPayFail(errorCode: Int, ex: Throwable?) {
                        callback.callback(errorCode, "douyin pay failed", ex?.message)
                        H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "douyinCloudPay", "code" to errorCode))
                        MDKTracker.tracePay(0, TraceConstants.PAY_CLOUD_PAY_FAIL)
                    }
                }
            )
        }
    }

    private class CreateOrderErrorCallback(
        val callback: IInvokeCallback
    ): (Int, String?) -> Unit {
        private var redirector: RuntimeDirector? = null

        override fun invoke(errorCode: Int, message: String?) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, errorCode, message)
                    return
                }
            }
            payCallback?.callback(errorCode, "douyin pay failed", message)
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "cloudSubChannelCreateOrder", "code" to errorCode, "msg" to message))
            MDKTracker.tracePay(0, TraceConstants.PAY_ERROR)
        }
    }

    internal class CreateOrderExceptionCallback(
        val callback: IInvokeCallback
    ): (Exception?) -> Unit {
        private var redirector: RuntimeDirector? = null

        override fun invoke(ex: Exception?) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, ex)
                    return
                }
            }
            payCallback?.callback(-1, "douyin pay failed", ex?.message)
        }
    }

    /**
     * 开始轮询检查订单
     */
    private fun startCheckOrder(orderID: String, payBean: PayBean) {
        redirector?.let {
            if (it.isRedirect(13)) {
                it.invocationDispatch(13, this, orderID, payBean)
                return
            }
        }
        checkOrderTimer?.cancel()
        checkOrderTimer = TimeCount(30000, 1000).apply {
            start()
        }
        checkOrder(orderID, payBean)
    }

    private fun retryCheckOrder(orderID: String, payBean: PayBean) {
        redirector?.let {
            if (it.isRedirect(14)) {
                it.invocationDispatch(14, this, orderID, payBean)
                return
            }
        }
        checkOrderRunnable = Runnable {
            redirector?.let {
                if (it.isRedirect(20)) {
                    it.invocationDispatch(20, null, orderID, payBean)
                    return@Runnable
                }
            }
            checkOrder(orderID, payBean)
        }
        mHandler.postDelayed(checkOrderRunnable!!, 1000)
    }

    private fun checkOrder(orderID: String, payBean: PayBean) {
        redirector?.let {
            if (it.isRedirect(15)) {
                it.invocationDispatch(15, this, orderID, payBean)
                return
            }
        }
        payPlatformModule()?.cloudSubChannelCheckOrder(
            orderID,
            CheckOrderResultCallback(orderID, payBean),
            CheckOrderErrorCallback(orderID, payBean)
        )
    }

    private class CheckOrderResultCallback(
        val orderID:  String,
        val payBean: PayBean
        ): (Boolean) -> Unit {
        private var redirector: RuntimeDirector? = null

        override fun invoke(finished: Boolean) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, finished)
                    return
                }
            }
            if (!finished) {
                retryCheckOrder(orderID, payBean)
                return
            }
            checkOrderTimer?.cancel()
            // 轮询状态
            payCallback?.onCheckOrder(orderID)
            // 支付结果回调
            PayPlatformHandler.showTip(MDKTools.getString("pay_success"))
            payCallback?.callback(
                SDKBaseCode.PAY_SUCCESS,
                "douyin pay success",
                ""
            )
            MDKTracker.tracePay(0, TraceConstants.PAY_SUCCESS)
        }
    }

    private class CheckOrderErrorCallback(
        val orderID:  String,
        val payBean: PayBean
    ): (Int, String?) -> Unit {
        private var redirector: RuntimeDirector? = null

        override fun invoke(errorCode: Int, message: String?) {
            redirector?.let {
                if (it.isRedirect(0)) {
                    it.invocationDispatch(0, this, errorCode, message)
                    return
                }
            }
            checkOrderTimer?.cancel()
            PayPlatformHandler.closeLoading()
            H5LogProxy.recordEvent(mutableMapOf("module" to "douyin", "function" to "cloudSubChannelCheckOrder", "code" to errorCode, "msg" to message))
            payCallback?.callback(
                SDKBaseCode.PAY_ORDER_CHECK_FAILED,
                "douyin pay failed",
                message
            ) // 错误消息
            MDKTracker.tracePay(0, TraceConstants.PAY_CHECK_ORDER_FAILED)
        }
    }


    /**
     * 调起抖音云支付
     * @param cloudGamePayInfoPayData 支付信息
     * @param callback 抖音支付回调
     */
    private fun douyinCloudPay(cloudGamePayInfoPayData: CloudGamePayInfo, callback: CloudGamePayCallback) {
        redirector?.let {
            if (it.isRedirect(16)) {
                it.invocationDispatch(16, this, cloudGamePayInfoPayData, callback)
                return
            }
        }
        MDKTracker.tracePay(0, 16)
        val service = GBCommonSDK.getService(ICloudGameService::class.java) as? ICloudGameService
        service?.pay(cloudGamePayInfoPayData, callback)
    }

    internal fun decrypt(body: String?): String? {
        redirector?.let {
            if (it.isRedirect(17)) {
                return it.invocationDispatch(17, this, body) as? String
            }
        }
        if (body.isNullOrEmpty()){
            return body
        }
        // AES/CBC 解密，密钥同时作为IV
        try {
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
        return ModulesManager.loadModule("pay") as ICloudSubChannelPayModule?
    }
}
