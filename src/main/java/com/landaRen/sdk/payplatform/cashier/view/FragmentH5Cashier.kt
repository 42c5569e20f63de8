package com.landaren.sdk.payplatform.cashier.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.preload.PreloadConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMH5Cashier
import com.landaren.sdk.payplatform.cashier.webview.CashierJsBridge
import com.landaren.sdk.payplatform.cashier.webview.DefaultWebView
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLasionPayH5CashierBinding
import com.landaren.sdk.payplatform.utils.LasionLog

/**
 * Shows the H5 cashier page in a WebView and relays the page's events from its own view model to
 * the activity-scoped container view model.
 */
class FragmentH5Cashier : Fragment() {

    private lateinit var h5CashierLayout: FragmentLasionPayH5CashierBinding

    private val h5CashierVM: VMH5Cashier by viewModels()
    private val containerVM: VMContainer by activityViewModels()

    private var h5CashierWebView: DefaultWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LasionLog.v("onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LasionLog.v("onCreateView")
        h5CashierLayout = FragmentLasionPayH5CashierBinding.inflate(inflater)
        return h5CashierLayout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LasionLog.i("onViewCreated")
        // Observers are registered before the page starts loading, so bridge events raised during
        // the first load reach the container.
        initViewModel()
        // Must run before loadUrl, because the WebView field stays null until initWebView assigns
        // it; each null-safe call before that would silently do nothing.
        initWebView()

        LasionLog.i("onViewCreated load ${CashierConfig.currentH5CashierURL}")
        h5CashierWebView?.loadUrl(CashierConfig.currentH5CashierURL)
        h5CashierVM.startTimer()
        H5LogTrack.reportH5Log(
            mapOf(
                "pay_platform_stage" to "show_h5_cashier"
            )
        )
    }

    private fun initViewModel() {
        LasionLog.v("initViewModel")
        h5CashierVM.loadSuccess.observe(viewLifecycleOwner) {
            LasionLog.i("loadSuccess")
            // A successful H5 load marks the native cashier as not final before the container
            // switches to the H5 cashier.
            CashierConfig.finalNativeCashier = false
            containerVM.showLoading.postValue(false)
            containerVM.userH5Cashier.postValue(true)
            H5LogTrack.reportH5Log(
                mapOf(
                    "pay_platform_stage" to "show_h5_cashier_success"
                )
            )
        }
        h5CashierVM.loadError.observe(viewLifecycleOwner) {
            LasionLog.w("loadError")
            containerVM.userH5Cashier.postValue(false)
            H5LogTrack.reportH5Log(
                mapOf(
                    "pay_platform_stage" to "show_h5_cashier_failed"
                )
            )
        }
        h5CashierVM.cashierClose.observe(viewLifecycleOwner) {
            LasionLog.i("cashierClose")
            containerVM.closeActivity.postValue(true)
        }
        h5CashierVM.loadJsFunction.observe(viewLifecycleOwner) {
            LasionLog.d("loadJsFunction $it")
            // The result of the script is not used.
            h5CashierWebView?.evaluateJavascript(it, null)
        }
        h5CashierVM.payResultFunc.observe(viewLifecycleOwner) {
            LasionLog.d("payResultFunc")
            containerVM.payResultFunc.postValue(it)
        }
    }

    private fun initWebView() {
        LasionLog.v("initWebView")
        if (PreloadConfig.webviewEnable()) {
            LasionLog.v("initWebView use preload webview")
            // A preloaded WebView is used as is: background, layout params and the client below
            // are set only on a newly created one, while the bridge and attachment below apply to
            // both.
            h5CashierWebView = PreloadConfig.h5CashierWebView
        } else {
            LasionLog.v("initWebView use new create webview")
            // The application context keeps the hosting Activity out of the WebView's context.
            h5CashierWebView = DefaultWebView(h5CashierLayout.root.context.applicationContext)
            // 透明背景
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            h5CashierWebView?.setBackgroundColor(Color.TRANSPARENT)
            h5CashierWebView?.background = colorDrawable
            h5CashierWebView?.background?.alpha = 0
            h5CashierWebView?.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Every callback only logs and defers to the default behaviour, so error handling
            // stays unchanged; navigation stays on the cashier's own host.
            h5CashierWebView?.webViewClient = object : WebViewClient() {

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    LasionLog.v("shouldOverrideUrlLoading url |$url")
                    // The page's bridge drives the pay, so a page of any other host is not loaded
                    // here; the request form below reaches this one through its super call.
                    return Uri.parse(url.orEmpty()).host != Uri.parse(CashierConfig.currentH5CashierURL).host ||
                            super.shouldOverrideUrlLoading(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    LasionLog.v("shouldOverrideUrlLoading request |$request")
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    LasionLog.v("onPageStarted |$url")
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    LasionLog.v("onPageFinished $url")
                    super.onPageFinished(view, url)
                }

                @Deprecated("Deprecated in Java")
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    LasionLog.w("onReceivedError $errorCode | $description | $failingUrl")
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    LasionLog.w("onReceivedError ${request?.url} | ${request?.requestHeaders} | ${request?.method} | ${request?.isForMainFrame} | ${error?.errorCode} | ${error?.description}")
                    super.onReceivedError(view, request, error)
                }

            }
        }
        // The page reaches h5CashierVM through this global name, so it has to match the name the
        // page script calls.
        h5CashierWebView?.addJavascriptInterface(CashierJsBridge(h5CashierVM), "MiHoYoSDKInvoke")
        h5CashierLayout.root.addView(h5CashierWebView)
    }

    override fun onResume() {
        super.onResume()
        LasionLog.d("onResume")
        h5CashierVM.fragmentOnResume()
    }

    override fun onDetach() {
        super.onDetach()
        LasionLog.d("onDetach")
        h5CashierWebView?.stopLoading()
        h5CashierWebView?.removeAllViews()
        h5CashierWebView?.destroy()
        // Nulling the field turns later observer-driven evaluateJavascript calls into no-ops
        // instead of calls on a destroyed WebView.
        h5CashierWebView = null
        // The preloaded instance may be the one just destroyed, so it is cleared to keep it from
        // being handed out again.
        PreloadConfig.clearPreloadWeb()
    }
}
