/*
 * Reports whether the device has an active network that ConnectivityManager marks as available.
 */
package com.torvinor.module.notice.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context counts as online, not offline.
        if (context == null) return true
        val connectivityManager: ConnectivityManager =
            context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isAvailable
    }
}
