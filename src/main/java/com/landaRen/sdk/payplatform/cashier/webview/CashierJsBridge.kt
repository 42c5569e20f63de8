package com.landaren.sdk.payplatform.cashier.webview

import android.webkit.JavascriptInterface

import com.landaren.sdk.payplatform.cashier.viewmodel.VMH5Cashier
import com.landaren.sdk.payplatform.utils.LasionLog

import org.json.JSONException
import org.json.JSONObject

class CashierJsBridge(private val h5CashierVM :VMH5Cashier?){

    /**
     * Called by the WebView on a background thread, not the main thread, so handlers that touch
     * views must switch threads themselves.
     */
    @JavascriptInterface
    fun postMessage(msg : String?) {
        disPatchMessage(msg)
    }

    private fun disPatchMessage(message : String?){
        try {
            LasionLog.v("disPatchMessage:$message")
            // JSONObject(null) throws, so a null message ends in the JSONException branch below
            // rather than a crash.
            val jsonObject = JSONObject(message)
            var type         = jsonObject.optString("type")
            // The message is parsed again inside getData and getCallback; by this point it has
            // already parsed once, so those helpers return null only for null input.
            val data         = getData(message)
            val callback     = getCallback(message)

            // A malformed message is only logged here; dispatch still runs, so handlers can
            // receive a null data or callback.
            if (type.isEmpty() || callback.isNullOrEmpty() ||data == null){
                LasionLog.w("disPatchMessage param error |$type |$callback |$data")
            }

            // Unknown types are logged at debug level and otherwise ignored; a null view model
            // makes every type a no-op.
            when(type){
                "MiHoYoGetNativePayPlatforms" -> h5CashierVM?.getInstallPlatform(data,callback)
                "MiHoYoShowWebView"           -> h5CashierVM?.showWebView(data,callback)
                "MiHoYoCloseWebView"          -> h5CashierVM?.closeWebView(data,callback)
                "MiHoYoPayResult"             -> h5CashierVM?.receivePayResult(data,callback)
                "MiHoYoWXpay"                 -> h5CashierVM?.startWeChatPay(data,callback)
                "MiHoYoAlipay"                -> h5CashierVM?.startAliPay(data,callback)
                "MiHoYoSdkPay"                -> h5CashierVM?.startSDKPay(data,callback)
                "MiHoYoInterceptBackEvent"    -> h5CashierVM?.interceptBackEvent(data,callback)
                "MiHoYoGetNativePayVersion"   -> h5CashierVM?.getVersion(data,callback)
                "MiHoYoGetStorageItem"        -> h5CashierVM?.getStorageItem(data,callback)
                "MiHoYoSetStorageItem"        -> h5CashierVM?.setStorageItem(data,callback)
                "MiHoYoRemoveStorageItem"     -> h5CashierVM?.removeStorageItem(data,callback)
                "MiHoYoTrackEvent"            -> h5CashierVM?.trackEvent(data,callback)

                else -> LasionLog.d("CashierBridge postMessage,cant support type$type")
            }
        } catch (ex: JSONException) {
            LasionLog.w("disPatchMessage json error |$message",ex)
        }
    }

    /**
     * optString returns an empty string, not null, when "data" is absent.
     */
    private fun getData(msg: String?): String? {
        return try {
            val jsonObject = JSONObject(msg)
            jsonObject.optString("data")
        } catch (ex: JSONException) {
            LasionLog.w("bridge get data exception msg is $msg", ex)
            null
        }
    }

    private fun getCallback(msg: String?): String? {
        return try {
            val jsonObject = JSONObject(msg)
            jsonObject.optString("callback")
        } catch (ex: JSONException) {
            LasionLog.w("bridge get getCallback exception msg is $msg", ex)
            null
        }
    }

}
