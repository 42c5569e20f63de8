/*
 * Names the active network's transport: wifi, mobile or ethernet, none when no capabilities come
 * back, and unknown for a null context, any other transport or any exception.
 */
package com.landaRen.sdk.webview.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object Tools {

    /**
     * 当前网络类型：wifi / mobile / ethernet / none，取不到 context 时为 unknown
     */
    @JvmStatic
    fun getNetworkType(context: Context?): String {
        if (context == null) return "unknown"
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // When no network is active there are no capabilities, and the result is none rather
            // than unknown.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
            // Order matters here: a network that reports both Wi-Fi and cellular is labelled wifi.
            when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "unknown"
            }
        } catch (e: Exception) {
            // A failure such as a missing network-state permission is logged and returned as
            // unknown, not thrown.
            LogUtils.w("getNetworkType error: $e")
            "unknown"
        }
    }
}
