package com.torvinor.module.download.utils

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.trace.H5LogProxy

/**
 * Records a "download_live" event; entries in ext overwrite model and type when they use the same
 * keys.
 */
internal fun kibanaReport(
    type: String,
    ext: Map<String, Any>? = null
) {
    val requestMap = mutableMapOf<String, Any?>(
        "model" to "download_live",
        "type" to type
    ).apply {
        ext?.let { putAll(it) }
    }
    val accountModule = ComboInternal.accountChannelInternal()
    val openId = accountModule.getLoginData()?.openId
    // Account fields are added only when non-empty, so a logged-out user produces an event without
    // open_id, uid or region.
    if (!TextUtils.isEmpty(openId)) {
        requestMap["open_id"] = openId
    }
    val uid = accountModule.getRoleId()
    if (!TextUtils.isEmpty(uid)) {
        requestMap["uid"] = uid
    }
    val region = accountModule.getServerId()
    if (!TextUtils.isEmpty(region)) {
        requestMap["region"] = region
    }
    @Suppress("UNCHECKED_CAST")
    H5LogProxy.recordEvent(requestMap as Map<String, Any>)
}

/**
 * Falls back to the app's launcher icon when the drawable is missing, since getIdentifier returns
 * 0 on no match.
 */
internal fun getSmallIconId(context: Context): Int {
    var result = 0
    try {
        result =
            context.resources.getIdentifier(
                "jpush_notification_icon",
                "drawable",
                context.applicationInfo.packageName
            )
    } catch (e: Exception) {
        ComboLog.w("getSmallIconId error", e)
    }
    // Also covers the exception path, where result stays 0.
    if (result == 0) {
        result = context.applicationInfo.icon
    }
    return result
}

/**
 * Returns 1 when the app is in the foreground, 2 when it is running in the background, and 0 when
 * it is not running.
 */
internal fun isAppAlive(context: Context): Int {
    val activityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    //获取手机当前运行的任务信息
    val runningTasks = activityManager.getRunningTasks(20)
    // An empty list means the app has no task, so it is reported as not running.
    val runningTaskInfo = runningTasks.firstOrNull() ?: return 0
    val topActivity = runningTaskInfo.topActivity
    //主要判断前台进程的任务栈顶Activity 所在应用包名和当前应用的包名比较
    //如果相同说明该应用位于前台
    if (topActivity!!.packageName == context.applicationInfo.packageName) {
        return 1
    }

    // The first task was already checked, so a match here means the app is running but not in
    // front.
    for (runningTaskInfo in runningTasks) {
        val taskTopActivity = runningTaskInfo.topActivity
        if (taskTopActivity!!.packageName == context.applicationInfo.packageName) {
            //app is running but not in the foreground
            return 2
        }
    }
    //用户手机上没有启动app
    return 0
}
