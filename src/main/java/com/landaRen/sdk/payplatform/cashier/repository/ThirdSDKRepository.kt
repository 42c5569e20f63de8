package com.landaren.sdk.payplatform.cashier.repository

import android.webkit.WebView
import com.alipay.sdk.app.PayTask
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.webview.wechat.WXPayWebClient
import com.landaren.sdk.payplatform.cashier.webview.wechat.WebViewManager
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.report.FailType
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object ThirdSDKRepository {
    private var wxLastPayCallback: IThirdPayCallBack? = null
    private var mCurrentWXPayWebView: WeakReference<WebView?>? = null

    fun startAliPay(payRequestInfo: String?, payResultCallback: IThirdPayCallBack) {
        LasionLog.v("startAliPay $payRequestInfo")
        val activity = ContextUtils.getActivity()
        if (activity == null) {
            LasionLog.w("ali pay failed activity null")
            payResultCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value, "7500", "ali pay failed activity null", null)
            return
        }
        // An empty string is rejected the same way as null.
        if (payRequestInfo == null || payRequestInfo.isEmpty()) {
            LasionLog.w("ali pay failed payRequestInfo null")
            payResultCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value, "7700", "ali pay failed payRequestInfo null", null)
        } else {
            H5LogTrack.reportH5Log(
                mapOf(
                    "pay_platform_stage" to "start_third_pay",
                    "stage_param" to payRequestInfo
                )
            )
            val aliPayRunnable = object : Thread() {
                override fun run() {
                    // PayTask blocks until the user leaves the Alipay flow, so payV2 must run off
                    // the main thread; that is why it lives in this Thread.
                    val aliPay = PayTask(activity)
                    val result = aliPay.payV2(payRequestInfo, true)
                    LasionLog.v("ali pay result $result")
                    val message = result["memo"] as String?
                    val responseMessage = result["result"] as String?
                    MainScope().launch(Dispatchers.Main) {
                        //切回主线程回调结果
                        if (activity?.isDestroyed == true || activity?.isFinishing == true) {
                            //写日志
                            H5LogTrack.reportH5LogSafely(
                                mapOf(
                                    "pay_platform_stage" to "third_callback_after_activity_destroy",
                                    "stage_param" to GsonUtils.toString(result)
                                )
                            )
                            // When the activity is gone, the callback is never invoked; only a log
                            // entry records the late result.
                            return@launch
                        }
                        H5LogTrack.reportH5Log(
                            mapOf(
                                "pay_platform_stage" to "third_pay_result",
                                "stage_param" to GsonUtils.toString(result)
                            )
                        )
                        // Status "9000" maps to success and "6001" to user cancel; any other
                        // status, including a missing one, goes to onFailed with the raw status as
                        // the code.
                        when (result["resultStatus"]) {
                            "9000" -> payResultCallback.onSuccess(message, responseMessage)
                            "6001" -> payResultCallback.onCancel(message, responseMessage)
                            else -> payResultCallback.onFailed(
                                FailType.THIRD_DEFINED_TYPE.value,
                                result["resultStatus"],
                                message,
                                responseMessage
                            )
                        }
                    }
                }
            }

            //支付宝 sdk出错 异常
            aliPayRunnable.uncaughtExceptionHandler =
                Thread.UncaughtExceptionHandler { t, e ->
                    LasionLog.w("ali pay failed thread:${t.id} throw exception ${e.message}")
                    // Runs on the payment worker thread, not the main thread, so this failure
                    // reaches the callback off the main thread, unlike results from the coroutine
                    // above.
                    payResultCallback.onFailed(
                        FailType.CUSTOM_DEFINED_TYPE.value,
                        "7701",
                        e.message ?: ""
                    )
                }

            aliPayRunnable.start()
        }
    }

    fun startWeChatPay(payRequestInfo: String?, payResultCallback: IThirdPayCallBack) {
        LasionLog.d("startWeChatPay $payRequestInfo")
        val context = ContextUtils.getContext()
        if (context == null) {
            // Despite the message, this checks for a context, not an activity.
            LasionLog.w("wx pay failed activity null")
            payResultCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value, "7600", "wx pay failed activity null", null)
            return
        }
        if (payRequestInfo == null || payRequestInfo.isEmpty()) {
            LasionLog.w("wx pay failed payRequestInfo null")
            payResultCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value, "7800", "wx pay failed payRequestInfo null", null)
            return
        }

        // An already configured API instance is preferred; registerApp runs on every payment
        // either way.
        val wxApi = (LasionConfig.getWxApi() ?: WXAPIFactory.createWXAPI(context, LasionConfig.getWeChatAppId(), true))
            .apply { registerApp(LasionConfig.getWeChatAppId()) }
        // Only one WeChat callback is held at a time; a second payment started before wxCallBack
        // runs replaces the first, which then never gets a result.
        this.wxLastPayCallback = payResultCallback

        val jsonObject: JSONObject = try {
            JSONObject(payRequestInfo)
        } catch (jsonException: JSONException) {
            payResultCallback.onFailed(
                FailType.CUSTOM_DEFINED_TYPE.value,
                "7800",
                "wx pay failed  parse json error:$payRequestInfo",
                null
            )
            return
        }

        H5LogTrack.reportH5Log(
            mapOf(
                "pay_platform_stage" to "start_third_pay",
                "stage_param" to payRequestInfo
            )
        )

        val req = PayReq()
        // optString yields an empty string for a missing key, so a JSON object without these
        // fields still builds a request; it is left to sendReq or WeChat to reject it.
        req.appId = jsonObject.optString("appId")
        req.partnerId = jsonObject.optString("partnerId")
        req.prepayId = jsonObject.optString("prepayId")
        req.nonceStr = jsonObject.optString("nonceStr")
        req.timeStamp = jsonObject.optString("timeStamp")
        req.packageValue = jsonObject.optString("package")
        req.sign = jsonObject.optString("sign")
        // A false from sendReq means WeChat never received the request, so no wxCallBack will
        // follow; the failure is reported here instead. The stored callback stays set until the
        // next wxCallBack or clear().
        if (!(wxApi?.sendReq(req) ?: false)) {
            H5LogTrack.reportH5Log(
                mapOf(
                    "pay_platform_stage" to "start_wechat_pay_failed",
                    "stage_param" to JSONObject().apply {
                        put("appId", req.appId)
                        put("partnerId", req.partnerId)
                        put("prepayId", req.prepayId)
                        put("nonceStr", req.nonceStr)
                        put("timeStamp", req.timeStamp)
                        put("package", req.packageValue)
                        put("sign", req.sign)
                    }
                )
            )
            payResultCallback.onFailed(
                FailType.CUSTOM_DEFINED_TYPE.value,
                "7801",
                "wx pay failed not send pay request success",
                null
            )
        }
    }

    fun startWeChatPayWithWeb(webLoadUrl: String, payCallback: IThirdPayCallBack) {
        LasionLog.d("startWeChatPayWithWeb $webLoadUrl")
        if (webLoadUrl.isEmpty()) {
            payCallback.onFailed(
                FailType.CUSTOM_DEFINED_TYPE.value,
                "7800",
                "wx h5 pay failed webLoadUrl empty"
            )
            return
        }
        //微信H5支付方式
        ContextUtils.getActivity()?.also { activity ->
            activity.runOnUiThread {
                // 先销毁上一个支付用的WebView
                WebViewManager.getInstance().onDestroy(mCurrentWXPayWebView?.get())
                val wxPayWebView = activity.run {
                    WebViewManager.getInstance().getWebView(this)
                }.also {
                    mCurrentWXPayWebView = WeakReference(it)
                    if (it != null) {
                        // WXPayWebClient receives the callback and is the path that reports the H5
                        // payment result.
                        it.webViewClient = WXPayWebClient(activity, it, payCallback)
                    }
                }
                val extraHeader = hashMapOf<String, String>().apply {
                    // The Referer header is sent with the page load.
                    put("Referer", "https://merchant.example")
                }
                // When getWebView returns null, nothing loads and the callback is never called.
                wxPayWebView?.loadUrl(webLoadUrl, extraHeader)
            }
        } ?: run {
            // Reached only when no activity is available; the WebView work itself is posted to the
            // UI thread and runs later.
            payCallback.onFailed(
                FailType.CUSTOM_DEFINED_TYPE.value,
                "7900",
                "wx h5 pay failed activity null"
            )
        }
    }

    fun wxCallBack(resp: BaseResp?) {
        val stageParam: MutableMap<String, Any?> = mutableMapOf(
            "errCode" to resp?.errCode,
            "errStr" to resp?.errStr,
            "transaction" to resp?.transaction,
            "openId" to resp?.openId,
            "type" to resp?.type,
            "wxCallBackIsNull" to (wxLastPayCallback == null),
            "wxRespIsNull" to (resp == null)
        )
        val activity = ContextUtils.getActivity()
        // When no callback is pending or the activity is unusable, the response is only logged and
        // the stored callback is kept.
        if (wxLastPayCallback == null || activity == null || activity.isFinishing || activity.isDestroyed) {
            H5LogTrack.reportH5LogSafely(
                mapOf(
                    "pay_platform_stage" to "third_callback_after_activity_destroy",
                    "stage_param" to GsonUtils.toString(stageParam)
                )
            )
            LasionLog.w("wx pay activity onResp,wxCallBack null")
            return
        }
        H5LogTrack.reportH5Log(
            mapOf(
                "pay_platform_stage" to "third_pay_result",
                "stage_param" to GsonUtils.toString(stageParam)
            )
        )
        // Non-payment responses also drop the pending callback without calling it.
        if (resp == null || resp.type != COMMAND_PAY_BY_WX) {
            LasionLog.w("wx pay activity onResp not pay callback")
            wxLastPayCallback = null
            return
        }
        LasionLog.v("wx pay activity onResp,errCode=${resp.errCode}|msg=${resp.errStr}")
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> wxLastPayCallback?.onSuccess("wx pay success,wx code=${resp.errCode}|wx message=${resp.errStr}", null)
            BaseResp.ErrCode.ERR_USER_CANCEL -> wxLastPayCallback?.onCancel("wx pay cancel,wx code=${resp.errCode}|wx message=${resp.errStr}", null)
            else -> {
                wxLastPayCallback?.onFailed(
                    FailType.THIRD_DEFINED_TYPE.value,
                    resp.errCode.toString(),
                    resp.errStr,
                    null
                )
                // Registers the app again with WeChat after any failure other than user cancel.
                LasionConfig.getWxApi()?.registerApp(LasionConfig.getWeChatAppId())
            }
        }
        // Cleared after delivery so a repeated response cannot call the same callback twice.
        wxLastPayCallback = null
        return
    }

    /**
     * Drops the pending WeChat callback and destroys the current payment WebView; a WeChat
     * response arriving afterwards is only logged.
     */
    fun clear() {
        wxLastPayCallback = null
        WebViewManager.getInstance().onDestroy(mCurrentWXPayWebView?.get())
    }
}
