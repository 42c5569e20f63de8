/*
 * Delivers a page's verification result to one native listener held in a static field, which
 * registerCallback must set before the page reports.
 */
package com.landaren.platform.account.sdk.webview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import org.json.JSONObject

/**
 * h5 调用的人机验证回调
 */
internal class VerifyCallbackBridge: BaseCallbackBridge() {
    
    interface IWebVerifyCallback {
        fun onSuccess()
        fun onFailed(code:Int,msg:String)
    }
    
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val retcode = data?.optString("retcode")
        val message = data?.optString("message")
        // retcode arrives as a string: "0" gives 0 and success, while a missing, empty or
        // non-numeric value such as "ok" falls to -1 and failure.
        val code = if (retcode.isNullOrEmpty()) {-1} else { retcode.toIntOrNull() ?: -1}
        // The listener is cleared after one result, so a repeated message reaches nobody. A
        // failure also unregisters the JS bridge, and both paths close the web page.
        Handler(Looper.getMainLooper()).post {
            if (code == 0) {
                webVerifyCallback?.onSuccess()
                webVerifyCallback = null
            } else {
                webVerifyCallback?.onFailed(code, message ?: "")
                webVerifyCallback = null
                PorteWebViewHelper.unRegisterJSBridge()
            }
            PorteWebViewHelper.webCallClose()
        }
    }
    
    companion object {
        
        /**
         * Static, so only the latest registration is kept and it replaces any listener that has
         * not fired yet.
         */
        private var webVerifyCallback:IWebVerifyCallback? = null
        
        fun registerCallback(callback: IWebVerifyCallback){
            this.webVerifyCallback = callback
        }
    }
}
