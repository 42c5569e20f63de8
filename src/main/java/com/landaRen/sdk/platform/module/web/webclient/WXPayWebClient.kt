package com.landaRen.sdk.platform.module.web.webclient

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.callback.CloudPayCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.pay.PayActivity
import com.landaRen.sdk.platform.module.pay.PayManager
import com.landaRen.support.utils.ActivityManager
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.view.WebViewManager
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * activity is typed Any so the client can serve both PayActivity and a plain Activity; the
 * branches below check which one it is.
 */
class WXPayWebClient(@JvmField val activity: Any) : WebViewClient() {
    @JvmField
    var firstVisitWXH5PayUrl: Boolean = true
    @JvmField
    var mHandler: Handler = Handler(Looper.getMainLooper())
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector.invocationDispatch(0, this, view, url) as Boolean
        } else {
            LogUtils.d("shouldOverrideUrlLoading=$url")
            val params = HashMap<String, String?>().apply {
                put("url", url)
                put("mdk_webview_client", "WXPayWebClient")
            }
            WebviewH5Log.h5Report(
                "webview_client_callback_should_override_url_loading",
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
                params,
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
            )
            // If decoding fails the raw URL is used; the decoded form only drives the checks,
            // while the raw url is what gets launched or loaded.
            var decodeUrl = url
            try {
                decodeUrl = URLDecoder.decode(url, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            LogUtils.d("shouldOverrideUrlLoading=$decodeUrl")
            if (!TextUtils.isEmpty(decodeUrl)) {
                if (decodeUrl!!.startsWith("weixin://")) {
                    try {
                        if (activity is PayActivity) {
                            MDKKibanaReport.payModuleKibanaReport(
                                "pay_third_wechat",
                                mapOf("msg" to "wx pay try open app")
                            )
                            // 打开H5 中的微信app 时通过 SdkActivity 启动
                            (activity as PayActivity).sdkActivity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                            )
                            (activity as PayActivity).needCheckOrder = true
                        } else if (activity is Activity) {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            val mPayCallback = PayManager.getInstance().callback
                            mPayCallback?.onUnknown("拉起微信了")
                        }
                    } catch (e: Exception) {
                        if (activity is PayActivity) {
                            MDKKibanaReport.payModuleKibanaReport(
                                "pay_third_wechat",
                                mapOf(
                                    "msg" to "wx pay try open app failed may be not install",
                                    "error" to e.toString()
                                )
                            )
                            ToastUtils.show(MDKTools.getString("install_wechat_first"))
                            val payActivity = ActivityManager.getInstance()
                                .getActivity("com.landaRen.sdk.platform.module.pay.PayActivity")
                            if (payActivity != null && payActivity is SdkActivity) {
                                val baseFragment = payActivity.baseModel
                                if (baseFragment != null && baseFragment is PayActivity) {
                                    baseFragment
                                        .defaultWayFragment
                                        .mLayout
                                        .setAliPay()
                                }
                            }
                        } else if (activity is Activity) {
                            if (PayManager.getInstance().callback is CloudPayCallback) {
                                (PayManager.getInstance().callback as CloudPayCallback).onWechatNotInstall()
                            } else {
                                PayManager.getInstance().callback?.onFailed(2, "未安装微信")
                            }
                        }
                    } finally {
                        // Runs on both success and failure; after 1000 ms PayActivity ends order
                        // creation and frees the pay-way lock, slot 2 can redirect this via
                        // hotfix.
                        mHandler.postDelayed({
                            val runtimeDirector2 = m__m
                            if (runtimeDirector2?.isRedirect(2) == true) {
                                runtimeDirector2.invocationDispatch(2, null, this@WXPayWebClient)
                                return@postDelayed
                            }
                            if (activity is PayActivity) {
                                (activity as PayActivity).createOrderFinish()
                                (activity as PayActivity).setNoPayWayLocked(false)
                            }
                        }, 1000)
                    }
                    return true
                } else if (decodeUrl.contains("wx.tenpay.com")) {
                    // On other releases the page is loaded again with a Referer header attached
                    // and the original load is cancelled.
                    if ("4.4.3" != Build.VERSION.RELEASE && "4.4.4" != Build.VERSION.RELEASE) {
                        LogUtils.i("setRefer https://referer.example")
                        val headers = HashMap<String, String>()
                        headers["Referer"] = "https://referer.example"
                        if (view != null) {
                            view.loadUrl(url!!, headers)
                        }
                        return true
                    }
                    LogUtils.i("setRefer 4.4 https://referer.example")
                    // On 4.4.3 and 4.4.4 the Referer is supplied by loading a redirect page with
                    // that base URL; the first time only, later loads of the same URL go ahead as
                    // is.
                    if (firstVisitWXH5PayUrl) {
                        // the url is quoted as a JS string literal so it cannot break out of the script
                        view?.loadDataWithBaseURL(
                            "https://referer.example",
                            "<script>window.location.href=${JSONObject.quote(url)};</script>",
                            "text/html",
                            "utf-8",
                            null
                        )
                        firstVisitWXH5PayUrl = false
                    }
                    // Returning false lets the WebView keep loading the URL itself.
                    return false
                }
            }
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Any load error fails the payment with code 2 and destroys the WebView; PayActivity also ends
     * order creation and shows a timeout toast.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(1) == true) {
            runtimeDirector.invocationDispatch(
                1,
                this,
                view,
                errorCode,
                description,
                failingUrl
            )
            return
        }
        val mPayCallback = PayManager.getInstance().callback
        mPayCallback?.onFailed(2, "拉起微信webview失败了")
        WebViewManager.getInstance().onDestroy(view)
        if (activity is PayActivity) {
            MDKKibanaReport.payModuleKibanaReport(
                "pay_third_wechat",
                mapOf(
                    "msg" to "wx pay webview load error",
                    "error_code" to errorCode,
                    "description" to description,
                    "failing_url" to failingUrl
                )
            )
            (activity as PayActivity).createOrderFinish()
            ToastUtils.show(MDKTools.getString("network_time_out"))
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
