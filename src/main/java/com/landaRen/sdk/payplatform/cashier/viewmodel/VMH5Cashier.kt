package com.landaren.sdk.payplatform.cashier.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.cashier.repository.LocalRepository
import com.landaren.sdk.payplatform.cashier.repository.RemoteRepository
import com.landaren.sdk.payplatform.cashier.repository.ThirdSDKRepository
import com.landaren.sdk.payplatform.constant.AliPaySDKErrorTip
import com.landaren.sdk.payplatform.constant.RemotePAYAbility
import com.landaren.sdk.payplatform.constant.RemotePAYMethod
import com.landaren.sdk.payplatform.constant.WeChatH5PayPayErrorTip
import com.landaren.sdk.payplatform.constant.WeChatSDKPayErrorTip
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VMH5Cashier : ViewModel() {

    // web 页面加载成功
    val loadSuccess = MutableLiveData<Boolean>()

    // web 页面加载失败
    val loadError = MutableLiveData<Boolean>()

    // web 页面回调 js 函数提交任务
    val loadJsFunction = MutableLiveData<String>()

    // 支付结果函数提交任务
    val payResultFunc = MutableLiveData<() -> Unit>()

    // 收银台关闭\finish
    val cashierClose = MutableLiveData<Boolean>()

    private val mainThreadHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private var timerSub: Disposable? = null

    /**
     * 启动H5收银台加载限时
     */
    fun startTimer() {
        LasionLog.d("startTimer")
        // Reassigning drops the earlier Disposable without disposing it, so calling this twice
        // leaves the first timer running, and only the last one is disposed in onCleared.
        timerSub =
            Observable.timer(CashierConfig.h5CashierLoadingLimit.toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LasionLog.w("webview load over limit ${CashierConfig.h5CashierLoadingLimit}")
                    // loadSuccess is set only by showWebView, so a null value here means the page
                    // never reported being shown within the limit. An explicit false would also
                    // skip the error.
                    if (loadSuccess.value == null) {
                        LasionLog.w("webview load over limit and post value")
                        loadError.postValue(true)
                    }
                }
    }

    /**
     * 展示内嵌h5页面
     */
    fun showWebView(data: String?, callBackFunc: String?) {
        LasionLog.d("showWebView $data |$callBackFunc")
        loadSuccess.postValue(true)
    }

    /**
     * 拦截前端返回
     */
    fun interceptBackEvent(data: String?, callBackFunc: String?) {
        LasionLog.d("interceptBackEvent $data |$callBackFunc")
    }

    /**
     * 拉取支付宝支付
     */
    fun startAliPay(data: String?, callBackFunc: String?) {
        LasionLog.d("startAliPay $data |$callBackFunc")
        ThirdSDKRepository.startAliPay(data, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, data: String?) {
                // Return codes sent back to JS: 0 success, -1 failed, -2 cancelled, -3 WeChat not
                // installed. Message parts can be the text "null" when the SDK passes null.
                buildJSCallBack(
                    callBackFunc,
                    0,
                    "$msg\n$data"
                )
            }

            override fun onFailed(
                type: String,
                code: String?,
                msg: String?,
                data: String?
            ) {
                // On failure the extra data is a JSON string with type, fail_code, error_msg and a
                // notice mapped from the Alipay code. A null code maps as "".
                buildJSCallBack(
                    callBackFunc,
                    -1,
                    "$msg\n$data",
                    buildThirdPayFailedData(type, code ?: "", msg ?: "", AliPaySDKErrorTip.toTip(code ?: ""))
                )
            }

            override fun onCancel(msg: String?, data: String?) {
                buildJSCallBack(
                    callBackFunc,
                    -2,
                    "$msg\n$data"
                )
            }
        })
    }

    /**
     * 拉取微信支付
     */
    fun startWeChatPay(data: String?, callBackFunc: String?) {
        LasionLog.d("startWeChatPay $data |$callBackFunc")
        // 前置判断
        if (InstallStateUtils.weChatInstalled().not()) {
            buildJSCallBack(
                callBackFunc,
                -3,
                "wx not install"
            )
            mapOf(
                Pair("pay_platform_stage", "h5_cashier_call_wechat_not_install"),
                Pair("stage_param", JSONObject().apply {
                    put("wechat_use_type", "native")
                }.toString())
            ).also {
                H5LogTrack.reportH5Log(it)
            }
            return
        } else {
            mapOf(
                Pair("pay_platform_stage", "cashier_call_wechat_install_state"),
                Pair("stage_param", JSONObject().apply {
                    put("wechat_use_type", "native")
                    put("cashier_type", "h5")
                    put("wechat_api_is_null", (LasionConfig.wxApi == null).toString())
                    put(
                        "wechat_api_real_wx_app_install_result",
                        LasionConfig.wxApi?.isWXAppInstalled.toString()
                    )
                    put(
                        "wechat_api_real_wx_app_version",
                        InstallStateUtils.getWechatAppVersionInfo()
                    )
                }.toString())
            ).also {
                H5LogTrack.reportH5Log(it)
            }
        }

        ThirdSDKRepository.startWeChatPay(data, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, data: String?) {
                buildJSCallBack(
                    callBackFunc,
                    0,
                    "$msg\n$data"
                )
            }

            override fun onFailed(
                type: String,
                code: String?,
                msg: String?,
                data: String?
            ) {
                buildJSCallBack(
                    callBackFunc,
                    -1,
                    "$msg\n$data",
                    buildThirdPayFailedData(type, code ?: "", msg ?: "", WeChatSDKPayErrorTip.toTip(code ?: ""))
                )
            }

            override fun onCancel(msg: String?, data: String?) {
                buildJSCallBack(
                    callBackFunc,
                    -2,
                    "$msg\n$data"
                )
            }
        })
    }

    /**
     * 拉起 SDK 平台支付
     */
    fun startSDKPay(data: String?, callBackFunc: String?) {
        LasionLog.d("startSDKPay $data |$callBackFunc")
        try {
            // org.json throws a NullPointerException, not JSONException, for a null string, so a
            // null data is parsed as an empty string, which fails with a JSONException instead.
            val obj = JSONObject(data ?: "")
            val payPlat = obj.optString("pay_plat")
            val payTypeS = obj.optString("pay_type")
            val params = obj.optString("params")
            val url = obj.optString("url")
            val payAbility = obj.optString("pay_ability")
            mapOf(
                "pay_platform_stage" to "h5_cashier_call_pay",
                "stage_param" to obj
            ).also {
                H5LogTrack.reportH5Log(it)
            }
            // The use type is cleared first so a value left by an earlier WeChat order is not
            // reported for an Alipay or unsupported order.
            EventTrack.setWechatUseType("")
            when (RemoteRepository.getPayMethod(payPlat, payTypeS)) {
                RemotePAYMethod.ALI_ALIPAY, RemotePAYMethod.ALI_PCREDIT -> startAliPay(
                    params,
                    callBackFunc
                )
                RemotePAYMethod.WECHAT_WECHAT -> {
                    // The H5 path needs both a non-empty url and the H5_PAY ability. Otherwise the
                    // native SDK path is used with params.
                    if (url.isNotEmpty() && payAbility == RemotePAYAbility.H5_PAY.value) {
                        startH5WechatPay(url, callBackFunc)
                        // The use type is set after the start call, so anything tracked
                        // synchronously inside startH5WechatPay still sees the cleared value.
                        EventTrack.setWechatUseType("h5_pay")
                    } else {
                        startWeChatPay(params, callBackFunc)
                        EventTrack.setWechatUseType("app_pay")
                    }
                }
                else -> {
                    LasionLog.w("startSDKPay unsupported channel")
                }
            }
        } catch (e: JSONException) {
            LasionLog.w("startSDKPay json error:${e.message}", e)
        }
    }

    /**
     * 启动微信H5支付
     */
    private fun startH5WechatPay(wechatUrl: String, callBackFunc: String?) {
        LasionLog.d("startH5WechatPay $wechatUrl |$callBackFunc")
        // 前置判断
        if (InstallStateUtils.weChatInstalled().not()) {
            buildJSCallBack(
                callBackFunc,
                -3,
                "wx not install"
            )
            mapOf(
                Pair("pay_platform_stage", "h5_cashier_call_wechat_not_install"),
                Pair("stage_param", JSONObject().apply {
                    put("wechat_use_type", "h5")
                }.toString())
            ).also {
                H5LogTrack.reportH5Log(it)
            }
            return
        } else {
            mapOf(
                Pair("pay_platform_stage", "cashier_call_wechat_install_state"),
                Pair("stage_param", JSONObject().apply {
                    put("wechat_use_type", "h5")
                    put("cashier_type", "h5")
                    put("wechat_api_is_null", (LasionConfig.wxApi == null).toString())
                    put(
                        "wechat_api_real_wx_app_install_result",
                        LasionConfig.wxApi?.isWXAppInstalled.toString()
                    )
                    put(
                        "wechat_api_real_wx_app_version",
                        InstallStateUtils.getWechatAppVersionInfo()
                    )
                }.toString())
            ).also {
                H5LogTrack.reportH5Log(it)
            }
        }

        ThirdSDKRepository.startWeChatPayWithWeb(wechatUrl, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, data: String?) {
                buildJSCallBack(
                    callBackFunc,
                    0,
                    "$msg\n$data"
                )
            }

            override fun onFailed(
                type: String,
                code: String?,
                msg: String?,
                data: String?
            ) {
                buildJSCallBack(
                    callBackFunc,
                    -1,
                    "$msg\n$data",
                    buildThirdPayFailedData(type, code ?: "", msg ?: "", WeChatH5PayPayErrorTip.toTip(code ?: ""))
                )
            }

            override fun onCancel(msg: String?, data: String?) {
                buildJSCallBack(
                    callBackFunc,
                    -2,
                    "$msg\n$data"
                )
            }
        })
    }

    /**
     * 通知H5收银台fragment执行了resume系列回调。
     */
    fun fragmentOnResume() {
        LasionLog.d("fragmentOnResume")
        // Calls a fixed JS function name with no message, so the page gets
        // {"retcode":0,"message":""}.
        buildJSCallBack("MiHoYoNativeResume", 0)
    }

    /**
     * 获取SDK版本号
     */
    fun getVersion(data: String?, callBackFunc: String?) {
        LasionLog.d("getVersion $data |$callBackFunc")
        val callBackData = JSONObject()
        try {
            callBackData.put("version", "2.45.0")
            buildJSCallBack(
                callBackFunc,
                0,
                "获取版本号成功",
                callBackData
            )
        } catch (e: Exception) {
            LasionLog.w("getVersion error:${e.message}", e)
        }
    }

    /**
     * 获取手机安装的支付渠道(微信支付/支付宝)
     */
    fun getInstallPlatform(data: String?, callBackFunc: String?) {
        LasionLog.d("getInstallPlatform $data |$callBackFunc")
        val callBackData = JSONObject()
        try {
            val array = JSONArray()
            if (InstallStateUtils.aliPayInstalled()) {
                // The array holds only the installed channels, so it may be empty, for example
                // {"platform":[]}.
                array.put("MiHoYoAlipay")
            }
            if (InstallStateUtils.weChatInstalled()) {
                array.put("MiHoYoWXpay")
            }
            callBackData.put("platform", array)
            buildJSCallBack(
                callBackFunc,
                0,
                "获取支付平台成功",
                callBackData
            )
        } catch (e: Exception) {
            LasionLog.w("getInstallPlatform error:${e.message}", e)
        }
    }

    /**
     * 关闭收银台页面
     */
    fun closeWebView(data: String?, callBackFunc: String?) {
        LasionLog.d("closeWebView $data |$callBackFunc")
        cashierClose.postValue(true)
    }

    /**
     * 链路日志打点
     */
    fun trackEvent(data: String?, callBackFunc: String?) {
        // Once the load has timed out, events from the page are ignored so late pages do not
        // report into a cashier already marked failed.
        if (loadError.value == true) {
            LasionLog.d("trackEvent but loadError true")
            return
        }
        LasionLog.d("trackEvent $data |$callBackFunc")
        data?.run {
            EventTrack.reportEventFromJs(this)
        }
    }

    /**
     * 回调支付结果
     */
    fun receivePayResult(data: String?, callBackFunc: String?) {
        LasionLog.d("receivePayResult $data |$callBackFunc")
        try {
            // As in startSDKPay, a null data string is parsed as an empty string, so it fails
            // with a JSONException that is caught here.
            val obj = JSONObject(data ?: "")
            // A missing "code" falls back to 5100, so a result without a code is handled as a
            // failure, not as success.
            val code = obj.optInt("code", 5100)
            val message = obj.optString("message")
            // The result is wrapped in a lambda so observers decide when to run it. Nothing calls
            // back into CashierConfig until an observer invokes the function.
            payResultFunc.postValue {
                // Only 0 counts as success. Every other code, including the 5100 default, goes to
                // callBackResultFailed with the page's message.
                when (code) {
                    0 -> {
                        CashierConfig.callBackResultSuccess()
                    }
                    else -> {
                        CashierConfig.callBackResultFailed(code, message)
                    }
                }
            }
        } catch (e: JSONException) {
            LasionLog.w("receivePayResult parse error ${e.message}", e)
        }
    }

    /**
     * 获取保存的数据
     */
    fun getStorageItem(data: String?, callBackFunc: String?) {
        LasionLog.d("getStorageItem $data |$callBackFunc")
        buildJSCallBack(
            callBackFunc,
            0,
            "get storage item success",
            LocalRepository.jsGetCachedValue(data)
        )
    }

    /**
     * 设置保存数据
     */
    fun setStorageItem(data: String?, callBackFunc: String?) {
        LasionLog.d("setStorageItem $data |$callBackFunc")
        try {
            val obj = JSONObject(data)
            // A missing key or value is saved as an empty string, because optString returns "".
            val key = obj.optString("key")
            val value = obj.optString("value")
            LocalRepository.jsSaveValue(key, value)
        } catch (e: JSONException) {
            LasionLog.w("setStorageItem exception:${e.message}", e)
        }
    }

    /**
     * 移除保存数据
     */
    fun removeStorageItem(data: String?, callBackFunc: String?) {
        LasionLog.d("removeStorageItem $data |$callBackFunc")
        LocalRepository.jsRemoveValue(data)
    }

    /**
     * 构建js回调函数
     *
     * @param code 错误码
     * @param msg 错误信息
     * @param data 附加数据
     */
    private fun buildJSCallBack(
        callBackFunc: String?,
        code: Int,
        msg: String? = null,
        data: Any? = null
    ) {
        LasionLog.d("buildJSCallBack $callBackFunc |$code |$msg")
        try {
            val response = JSONObject()
            response.put("retcode", code)
            response.put("message", msg ?: "")
            // The "data" field is left out when data is null. This is why getStorageItem may
            // return no data field.
            if (null != data) {
                response.put("data", data)
            }
            // Builds a JS call such as "cb({"retcode":0,"message":"ok"})". If callBackFunc is
            // null, the text becomes "null(...)".
            val loadJsFunction = "$callBackFunc($response)"
            // Posting to the main looper lets setValue run from any thread, since third-party SDK
            // callbacks may arrive off the main thread. Each result is queued separately, so two
            // quick callbacks both reach observers instead of being merged as postValue may merge
            // them.
            mainThreadHandler.post {
                this.loadJsFunction.value = loadJsFunction
            }
        } catch (e: JSONException) {
            LasionLog.w("buildJSCallBack error：${e.message}")
        }
    }

    /**
     * 构建第三方支付失败标识
     */
    private fun buildThirdPayFailedData(type: String, code: String, msg: String, notice: String = ""): String {
        // Empty strings stand in for null code and msg, so every field is always present.
        return JSONObject().apply {
            put("type", type)
            put("fail_code", code)
            put("error_msg", msg)
            put("notice", notice)
        }.toString()
    }

    override fun onCleared() {
        super.onCleared()
        LasionLog.d("onCleared")
        // The pending load timer is stopped so it cannot post loadError after the ViewModel is
        // gone. Clearing ThirdSDKRepository drops any pending pay callbacks that hold this
        // ViewModel.
        timerSub?.dispose()
        ThirdSDKRepository.clear()
    }

}
