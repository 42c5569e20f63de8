package com.landaren.sdk.payplatform.cashier.webview.wechat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient

import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.cashier.repository.IThirdSDKProcessCallBack
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.report.FailType
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class WXPayWebClient(private val activity: Activity,
                     private val webView: WebView,
                     private val payCallback: IThirdPayCallBack)
    : WebViewClient() {

    private var timerSub : Disposable? = null

    //等待时间（超出即失败）
    private val timeToWaitStartActivity = 8L

    private var firstVisitWXH5PayUrl  = true

    init {
        //startTimerSub
        timerSub = Observable.timer(timeToWaitStartActivity, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    LasionLog.w("wechat pay webview load url over limit")
                    payCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value,"7903","wechat pay webview load url over limit")
                    H5LogTrack.reportH5Log(mutableMapOf(
                        "pay_platform_stage" to "start_third_pay_h5_wechat_load_error",
                        "stage_param" to JSONObject().apply { put("msg", "h5 wechat load over limit") }
                    ))
                    WebViewManager.getInstance().onDestroy(webView)
                }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return super.shouldOverrideUrlLoading(view, url)
        var decodeUrl = url
        try {
            decodeUrl = URLDecoder.decode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            LasionLog.e("WXPayWebClient URL decode exception",e)
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            LasionLog.e("WXPayWebClient URL decode exception",e)
        }
        LasionLog.d("WXPayWebClient decode URL is:$decodeUrl")

        H5LogTrack.reportH5Log(mutableMapOf(
            "pay_platform_stage" to "start_third_pay_h5_wechat",
            "stage_param" to JSONObject().apply {
                put("wechat_use_type", "h5")
                put("wechat_url", decodeUrl)
            }
        ))

        if (decodeUrl != null && decodeUrl.startsWith("weixin://")) {
            try {
                // The original url is used for the intent, not the decoded one, so the scheme
                // payload stays encoded as received.
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                // Cancels the timeout once WeChat is launched so a late timer cannot report
                // failure after the hand-off.
                timerSub?.dispose()
                if(payCallback is IThirdSDKProcessCallBack) {
                    payCallback.endCall()
                }
            } catch (ex: Throwable) {
                val errorMessage = ex.message
                // A SecurityException mentioning "query intent activities" gets its own code,
                // 7904; every other launch failure reports 7901.
                if (ex is SecurityException && errorMessage != null && errorMessage.contains("query intent activities")) {
                    payCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value,"7904","wx h5 pay start activity error maybe wx not install,message:${ex.message}")
                }else{
                    payCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value,"7901","wx h5 pay start activity error maybe wx not install,message:${ex.message}")
                }
                timerSub?.dispose()
                H5LogTrack.reportH5Log(mutableMapOf(
                    "pay_platform_stage" to "start_third_pay_h5_wechat_intent_error",
                    "stage_param" to JSONObject().apply {
                        put("msg", "h5 wechat startActivity error")
                        put("error_msg", ex.message)
                        put("error_url", decodeUrl)
                        put("wechat_api_is_null", (LasionConfig.wxApi == null).toString())
                        put("wechat_api_real_wx_app_install_result", LasionConfig.wxApi?.isWXAppInstalled.toString())
                        put("wechat_api_real_wx_app_version", InstallStateUtils.getWechatAppVersionInfo())
                        // Resolution is retried purely for the log; any exception there becomes an
                        // empty string so logging cannot throw.
                        put("wechat_resolve_activity_result", try{ Intent("android.intent.action.VIEW", Uri.parse(url)).resolveActivity(activity.packageManager)?.toString()?:
                        "" }catch (ex : Exception){ "" })
                    }
                ))
            }
            return true
        } else if (decodeUrl != null && decodeUrl.contains("wx.tenpay.com")) {
            // On these versions the Referer is supplied through the base URL of a redirect page
            if ("4.4.3" == Build.VERSION.RELEASE || "4.4.4" == Build.VERSION.RELEASE) {
                // The redirect page is loaded only once; the second visit, coming from that page,
                // is allowed to load normally with its base URL as Referer.
                if (firstVisitWXH5PayUrl) {
                    view?.loadDataWithBaseURL(
                            "https://referer.example",
                        "<script>window.location.href=${JSONObject.quote(url)};</script>",
                        "text/html",
                        "utf-8",
                        null)
                    firstVisitWXH5PayUrl = false
                }
                // Returning false lets the WebView continue loading the tenpay URL itself on these
                // releases.
                return false
            }
            LasionLog.i("WXPayWebClient setRefer https://referer.example")
            val extraHeaders = HashMap<String, String>()
            extraHeaders["Referer"] = "https://referer.example"
            // Reloading with an explicit Referer header and returning true replaces the default
            // load, which would go out without it.
            view?.loadUrl(url!!, extraHeaders)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * This deprecated overload is called only for main-frame errors, so failing sub-resources do
     * not end the payment.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        payCallback.onFailed(FailType.CUSTOM_DEFINED_TYPE.value,"7902"
                ,"wx h5 pay webview load receiver error,errorCode:$errorCode" +
                "|description:$description" +
                "|failingUrl:$failingUrl")
        // Stops the timeout so a load error reports failure once, not twice.
        timerSub?.dispose()
        H5LogTrack.reportH5LogSafely(mutableMapOf(
            "pay_platform_stage" to "start_third_pay_h5_wechat_load_error",
            "stage_param" to JSONObject().apply {
                put("msg", "h5 wechat load url error")
                put("code", errorCode)
                put("error_msg", description)
                put("error_url", failingUrl)
            }
        ))
        //WebView加载错误，cancel掉，
        WebViewManager.getInstance().onDestroy(view)
    }
}
