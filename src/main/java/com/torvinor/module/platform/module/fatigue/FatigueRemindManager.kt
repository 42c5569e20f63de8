package com.torvinor.module.platform.module.fatigue

import android.content.Context
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.module.platform.utils.PlatformTools
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.info.SDKInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

/**
 * Counts active minutes. The running total, last active time and last reset time are kept in
 * FatigueRemindSharedPreferences.
 */
object FatigueRemindManager {
    private var mWakeTime = 0L
    private var mCacheTime = 0L
    private var mConfig: PlatformApiServer.FatigueRemindEntity? = null
    private var mTask: TimerTask? = null
    private var mTimer: Timer? = null

    const val TIME_PERIOD = 60000L //每分钟计算一次总时长
    const val ONE_DAY_MILLIS = 86400000L


    fun init(config: PlatformApiServer.FatigueRemindEntity?) {
        mConfig = config
    }

    fun start(context: Context?) {
        if (!preCheckConfig(context)) {
            return
        }
        //save user info first
        FatigueRemindSharedPreferences.setUserInfo(SDKInfo.gameBiz(), SDKData.instance.userData?.openId)
        val task = object : TimerTask() {
            override fun run() {
                fatigueCheck(context)
            }
        }
        mTask = task
        // mWakeTime marks where the current active stretch began. mCacheTime holds the active
        // millis since the last tick, carried across pauses.
        mWakeTime = Date().time
        mCacheTime = 0L
        mTimer = Timer().apply { schedule(task, TIME_PERIOD, TIME_PERIOD) }
    }

    fun resume(context: Context?) {
        if (!preCheckConfig(context)) {
            return
        }
        val task = object : TimerTask() {
            override fun run() {
                fatigueCheck(context)
            }
        }
        mTask = task
        mWakeTime = Date().time
        // This lets a paused minute finish. For example, a pause 45 s after a tick gives
        // mCacheTime 45000, so the first tick comes after 15000 ms. At 60000 or more it waits a
        // full period.
        val delay = if (mCacheTime < TIME_PERIOD) {
            TIME_PERIOD - mCacheTime
        } else {
            TIME_PERIOD
        }
        mTimer = Timer().apply { schedule(task, delay, TIME_PERIOD) }
    }

    @Synchronized
    fun pause() {
        mTask ?: return
        mTask?.cancel()
        mTask = null
        mTimer?.cancel()
        mTimer = null
        // Adds the time since the last tick or resume, whichever came later.
        val activeTime = Date().time - mWakeTime
        mCacheTime += activeTime
    }

    fun stop() {
        mTask ?: return
        mTask?.cancel()
        mTask = null
        mTimer?.cancel()
        mTimer = null
        mCacheTime = 0
        mConfig = null
    }

    internal fun fatigueCheck(context: Context?) {
        // Each tick starts a new stretch, so pause counts only time after this tick.
        synchronized(this) {
            mWakeTime = Date().time
            mCacheTime = 0L
        }
        try {
            //是否需要重置
            if (needReset(context, mConfig?.resetPonit)) {
                // A tick that resets sets the total to 0 and does not count this minute.
                FatigueRemindSharedPreferences.saveTotalTime(context, 0)
                //needReset会保存lastResetTime \ lastActiveTime
                return
            }
            FatigueRemindSharedPreferences.saveLastActiveTime(context, Date().time)
            //累计活跃时间计算
            var totalTime = FatigueRemindSharedPreferences.getTotalTime(context)
            // The total is in minutes, one per tick.
            totalTime += 1
            FatigueRemindSharedPreferences.saveTotalTime(context, totalTime)
            ComboLog.d("totalTime: $totalTime")
            remindOrNot(totalTime, mConfig?.durations, mConfig?.nickname)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun preCheckConfig(context: Context?): Boolean {
        if (context == null) {
            ComboLog.e("context is null！")
            return false
        }
        if (mConfig == null || TextUtils.isEmpty(mConfig?.nickname) || mConfig?.durations == null
            || mConfig?.resetPonit == null
        ) {
            ComboLog.e("fatigue config invalied!")
            return false
        }
        if (TextUtils.isEmpty(SDKData.instance.userData?.openId)) {
            ComboLog.e("open id is empty!")
            return false
        }
        // Cancels any earlier task, so a second start or resume does not run two tasks.
        if (mTask != null) {
            mTask?.cancel()
            mTask = null
        }
        return true
    }

    private fun remindOrNot(totalTime: Long, durations: List<Long>?, nickName: String?) {
        // A reminder fires only when the total exactly equals a configured duration, so each
        // duration fires once per count.
        if (durations.isNullOrEmpty() || nickName.isNullOrEmpty() || !durations.contains(totalTime)) {
            return
        }
        sendReminder(totalTime, nickName)
    }

    private fun needReset(context: Context?, resetTime: Long?): Boolean {
        //如果没开启重置，就不用重置。
        if (resetTime == null) {
            return false
        }
        //如果已经重置了，就不用每次重置了。
        if (isToday(FatigueRemindSharedPreferences.getLastResetTime(context))) {
            return false
        }

        // resetTime is in seconds after midnight GMT+8. For example, 14400 gives 04:00.
        val todayResetPoint = getZeroTime() + resetTime * 1000
        val now = Date().time
        if (now >= todayResetPoint) {
            FatigueRemindSharedPreferences.saveLastResetTime(context, now)
            ComboLog.i("need reset time, meets the time")
            return true
        }
        val lastActiveTime = FatigueRemindSharedPreferences.getLastActiveTime(context)
        // If the last activity was before yesterday's reset point, a reset was skipped while idle,
        // so reset now.
        if (lastActiveTime > 0 && lastActiveTime < todayResetPoint - ONE_DAY_MILLIS) {
            FatigueRemindSharedPreferences.saveLastResetTime(context, 0)
            FatigueRemindSharedPreferences.saveLastActiveTime(context, 0)
            ComboLog.i("need reset time, exceed 24h")
            return true
        }
        return false
    }

    private fun sendReminder(totalTime: Long, nickName: String) {
        // Minutes become hours with one decimal, and a trailing ".0" is dropped. For example, 90
        // gives "1.5" and 120 gives "2".
        val f = totalTime / 60f
        try {
            var url = Formatter().format("%.1f", f).toString()
            if (url.endsWith(".0")) {
                url = url.dropLast(2)
            }
            url = StringUtils.safeFormat(PlatformTools.getString("fatigue_reminder_tip"), nickName, url)
            MDKTracker.traceRestriction(2, 1)
            InvokeNotify.notify("fatigue_reminder", url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isToday(timeStamp: Long): Boolean {
        try {
            // The date is formatted in GMT+8, the same zone getZeroTime uses.
            val curDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            curDateFormat.timeZone = TimeZone.getTimeZone("GMT+8")
            val oldDateStr: String = curDateFormat.format(Date(timeStamp))
            val newDateStr: String = curDateFormat.format(Date())
            return TextUtils.equals(oldDateStr, newDateStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun getZeroTime(): Long {
        val todayStart = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
        todayStart.time = Date()
        todayStart[Calendar.HOUR_OF_DAY] = 0
        todayStart[Calendar.MINUTE] = 0
        todayStart[Calendar.SECOND] = 0
        todayStart[Calendar.MILLISECOND] = 0
        return todayStart.timeInMillis
    }
}
