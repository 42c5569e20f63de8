@file:JvmName("LiveServiceKt")

package com.torvinor.module.download

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.download.utils.kibanaReport
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

@JvmField
var m__m: RuntimeDirector? = null

/**
 * This is shared between LiveService, which acquires the lock, and releaseWakeLock. It is set back
 * to null only after a release.
 */
@JvmField
var wakeLock: PowerManager.WakeLock? = null

fun releaseWakeLock() {
    m__m?.let {
        if (it.isRedirect(0)) {
            it.invocationDispatch(0, null, *ArrayHelper.EMPTY)
            return
        }
    }
    // The lock is released only while it is held. A lock that has already timed out keeps its
    // reference, and onStartCommand then reuses it.
    if (wakeLock?.isHeld == true) {
        ComboLog.i("release wake")
        wakeLock?.release()
        wakeLock = null
    }
}

fun start(context: Context, title: String?, content: String?) {
    m__m?.let {
        if (it.isRedirect(1)) {
            it.invocationDispatch(1, null, context, title, content)
            return
        }
    }
    ComboLog.d(" start ")
    val intent = Intent(context, LiveService::class.java)
    intent.putExtra("notification_title", title)
    intent.putExtra("notification_content", content)
    intent.putExtra(LiveService.STATE, Action.START_LIVE)
    // From API 26, starting a service in the background needs startForegroundService. That call
    // can throw, for example when foreground starts from the background are not allowed, so
    // failures are reported instead of propagated.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            context.startForegroundService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            kibanaReport("start failed: $e")
        }
    } else {
        context.startService(intent)
    }
}

/**
 * Stopping also goes through a foreground start, so the service must still call startForeground
 * before it stops itself, which its STOP_LIVE branch does.
 */
fun stop(context: Context) {
    m__m?.let {
        if (it.isRedirect(2)) {
            it.invocationDispatch(2, null, context)
            return
        }
    }
    val intent = Intent(context, LiveService::class.java)
    intent.putExtra(LiveService.STATE, Action.STOP_LIVE)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            context.startForegroundService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            kibanaReport("stop failed: $e")
        }
    } else {
        context.startService(intent)
    }
}

fun showFinish(context: Context, title: String?, content: String?) {
    m__m?.let {
        if (it.isRedirect(3)) {
            it.invocationDispatch(3, null, context, title, content)
            return
        }
    }
    ComboLog.d(" show finish")
    val intent = Intent(context, LiveService::class.java)
    intent.putExtra("notification_title", title)
    intent.putExtra("notification_content", content)
    intent.putExtra(LiveService.STATE, Action.FINISH)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            context.startForegroundService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            kibanaReport("showFinish failed: $e")
        }
    } else {
        context.startService(intent)
    }
}

fun updateServiceProgress(
    context: Context,
    title: String?,
    content: String?,
    progress: Double?
) {
    m__m?.let {
        if (it.isRedirect(4)) {
            it.invocationDispatch(4, null, context, title, content, progress)
            return
        }
    }
    val intent = Intent(context, LiveService::class.java)
    intent.putExtra("notification_title", title)
    intent.putExtra("notification_content", content)
    // Passing a null progress stores a null Double extra. The service's getDoubleExtra then reads
    // it as the default 0.0.
    intent.putExtra("notification_progress", progress)
    intent.putExtra(LiveService.STATE, Action.UPDATE_PROGRESS)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            context.startForegroundService(intent)
        } catch (e: Exception) {
            // Progress updates are frequent, so a failure here is only logged locally and not
            // reported.
            LogUtils.d("download service update progress failed: $e")
        }
    } else {
        context.startService(intent)
    }
}
