package com.landaRen.sdk.webview.common.system.software.broswer

import android.webkit.WebView
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.js.BaseCallbackBridge
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Bridge that returns the device fingerprint to an H5 page through its named JS callback.
 */
class DeviceFingerprintBridge : BaseCallbackBridge() {
    companion object {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

    override fun invoke(
        webView: WebView?,
        data: JSONObject?,
        callback: String?,
        webviewType: WebviewType?,
        webviewName: String?
    ) {
        // When a runtime director is set and redirects slot 0, the whole call is handed to it and
        // none of the code below runs.
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(
                0,
                this,
                webView,
                data,
                callback,
                webviewType,
                webviewName
            )
            return
        }
        // Hand the device fingerprint to the H5 callback and report the call
        if (callback != null) {
            // A missing proxy instance or a null fingerprint is sent as an empty string, so the
            // page always gets a string field.
            val deviceFingerprint =
                DeviceFPProxy.getInstance()?.obtain() ?: ""
            callback(
                webView,
                callback,
                0,
                "success",
                hashMapOf(
                    "device_fp" to deviceFingerprint
                ),
                webviewType,
                webviewName
            )
            // The report always tags the call as an activity webview, whatever webviewType the
            // caller passed.
            val params = HashMap<String, String>()
            params["device_fp"] = deviceFingerprint
            WebviewH5Log.h5Report(
                "webview_js_call_combo_device_finger_callback",
                webviewName,
                params,
                WebviewType.WEBVIEW_TYPE_ACTIVITY
            )
        }
    }
}
