package com.landaren.platform.account.sdk.login.tap.web

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.BaseCallbackBridge
import org.json.JSONObject

internal class TapBindJSBridge() : BaseCallbackBridge(){
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        // A missing, non-numeric or absent retcode becomes -1, so it is always treated as failure.
        val retCode = data?.optString("retcode")?.toIntOrNull() ?: -1
        // Bridge calls may arrive off the main thread; the result callbacks and page close are
        // posted to the main looper.
        Handler(Looper.getMainLooper()).post{
            if (retCode == 0){
                TapBindWebHelper.callbackSuccess()
            }else{
                TapBindWebHelper.callbackFailed(retCode)
            }
            // The web page is closed after either outcome.
            PorteWebViewHelper.webCallClose()
        }
    }
}
