package com.landaren.platform.account.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.util.regex.Pattern

object PorteTools {

    fun isPhone(phoneNumber: String): Boolean {
        if (phoneNumber.isEmpty()) {
            return false
        }
        // Only exactly 11 digits pass, e.g. "13800138000"; spaces, "+86" or dashes fail.
        return Pattern.compile("^[0-9]{11}+$", Pattern.CASE_INSENSITIVE).matcher(phoneNumber).find()
    }

    // 隐藏手机号中间四位
    fun getAsteriskPhone(phoneNumber: String): String {
        // The substring indices below rely on the 11-digit check; invalid input yields an empty
        // string.
        if (!isPhone(phoneNumber)) {
            return ""
        }
        // "13800138000" becomes "138****8000".
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11)
    }

    fun getOperatorName(type: String): String {
        return when (type) {
            "CMCC" -> "中国移动"
            "CTCC" -> "中国电信"
            "CUCC" -> "中国联通"
            else -> ""
        }
    }

    fun findActivity(context: Context): Activity? {
        var activity: Activity? = null
        try {
            if (context is Activity) {
                activity = context
            } else if (context is ContextWrapper) {
                // Unwraps ContextWrapper layers recursively until an Activity is found; returns
                // null for a non-Activity base such as the application context.
                activity = findActivity(context.baseContext)
            }
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
        return activity
    }
}
