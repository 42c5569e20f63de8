@file:JvmName("BaseUtilsKt")

package com.landaren.caldelio.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.Process
import android.util.Log
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal const val TAG = "BaseUtils"

/**
 * Falls back to the report id if hashing fails, so callers always get a string.
 */
fun md5(content: String): String {
    val default = Device.App.reportId
    return try {
        val instance = MessageDigest.getInstance("MD5")
        val digest = instance.digest(content.toByteArray())
        val sb = StringBuilder(2 * digest.size)
        for (b in digest) {
            // Prefixing 0 and keeping the last two chars gives two hex digits per byte; for byte
            // -1 the hex is ffffffff, trimmed to ff, and for 5 it is 05.
            sb.append(("0" + Integer.toHexString(b.toInt()))
                .substring(("0" + Integer.toHexString(b.toInt())).length - 2))
        }
        sb.toString()
    } catch (t: Throwable) {
        Log.e(TAG, "Throwable:$t")
        default
    }
}


/**
 * A new formatter per call avoids sharing a non-thread-safe instance; returns an empty string on
 * failure.
 */
fun getLocalTimestamp(): String {
    return try {
        SimpleDateFormat(
            "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'", Locale.ENGLISH
        ).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }.format(Date())
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

// API 28 以下通过反射读取 ActivityThread 的进程名
fun getCurrentProcessName(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        try {
            val activityThread = Class.forName(
                "android.app.ActivityThread", false, Application::class.java.classLoader
            )
            val declaredMethod = activityThread.getDeclaredMethod("currentProcessName")
            declaredMethod.isAccessible = true
            // Static method, so the receiver is null.
            val result = declaredMethod.invoke(null)
            if (result is String) {
                return result
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        ""
    }
}

internal fun isMainThread(): Boolean {
    return Looper.getMainLooper().thread === Thread.currentThread()
}

/**
 * Returns the receiver itself if the action throws, so it acts as the fallback value.
 */
internal inline fun <T> T.runSafely(doAction: () -> T): T {
    return try {
        doAction()
    } catch (t: Throwable) {
        Log.e(TAG, "Throwable:$t")
        this
    }
}


fun getProcessErrorInfo(context: Context?): ActivityManager.ProcessErrorStateInfo? {
    if (context == null) {
        return null
    }
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
    if (activityManager == null || activityManager !is ActivityManager) {
        return null
    }
    val currentPid = Process.myPid()
    var i = 0
    // Polls up to 30 times at 500 ms, about 15 seconds, blocking the calling thread; avoid calling
    // on the main thread.
    while (i < 30) {
        val processesInErrorState = activityManager.processesInErrorState
        if (processesInErrorState != null) {
            for (processesInError in processesInErrorState) {
                // Matches only this process in the not-responding state; crash entries are
                // ignored.
                if (processesInError.pid == currentPid && processesInError.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return processesInError
                }
            }
        }
        try {
            Thread.sleep(500)
        } catch (e: Exception) {
            // no-op
        }
        i++
    }
    return null
}
