package com.landaren.combo.widget.hkrpg.utils

import com.landaren.combo.widget.hkrpg.data.WidgetUIText
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object WidgetTimeHelper {

    @JvmField
    var m__m: RuntimeDirector? = null


    // 计算并生成展示文本
    fun calculateEndTimeText(timeInterval: Int, uiText: WidgetUIText): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(0, this, timeInterval, uiText) as String
        }
        // Zero or negative seconds means recovery is already done. A missing text yields an empty
        // string.
        if (timeInterval <= 0) {
            return uiText.staminaRecovery ?: ""
        }

        // Both calendars use the default zone, so their day-of-year fields compare on the same
        // local calendar.
        val currentDate = Calendar.getInstance(TimeZone.getDefault())
        val futureDate = Calendar.getInstance(TimeZone.getDefault())
        futureDate.timeInMillis = currentDate.timeInMillis + timeInterval * 1000
        val days = daysUntilEndTime(currentDate, futureDate)

        // 格式化时间
        var timeFormat = uiText.timeFormat
        // The pattern falls back to 24-hour hours and minutes when none is given.
        if (timeFormat.isNullOrEmpty()) {
            timeFormat = "HH:mm"
        }
        val formatter = SimpleDateFormat(timeFormat, Locale.getDefault())
        formatter.timeZone = TimeZone.getDefault()
        val formattedTime = formatter.format(futureDate.time)

        // 生成结果字符串
        val result = when {
            // These branches count calendar days, not 24-hour spans: 0 is today, 1 tomorrow, 2 the
            // day after, and anything more uses the days text. Each text is a format string that
            // receives the formatted time, and a null text gives an empty string.
            days < 1 -> {
                uiText.recoveryToday
            }

            days < 2 -> {
                uiText.recoveryTomorrow
            }

            days < 3 -> {
                uiText.recoveryAfterTomorrow
            }

            else -> {
                uiText.recoveryAfterDays
            }
        }
        var showTime = ""
        if (result != null) {
            showTime = String.format(result, formattedTime)
        }

        return showTime
    }


    // 计算相差天数(支持处理跨年)
    fun daysUntilEndTime(currentDate: Calendar, futureDate: Calendar): Int {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(
                1,
                this,
                currentDate,
                futureDate
            ) as Int
        }
        // 获取 currentDate 和 futureDate 在当年中的天数
        val currentDay = currentDate[Calendar.DAY_OF_YEAR]
        val futureDay = futureDate[Calendar.DAY_OF_YEAR]

        // 获取 currentDate 的年份
        val currentYear = currentDate[Calendar.YEAR]

        // 计算天数差
        var daysUntil = futureDay - currentDay

        // 处理跨年的情况
        if (daysUntil < 0) {
            // A negative difference means the end falls in the following year. Example: current
            // day 365 and end day 1 give -364, and adding 365 yields 1.
            val isCurrentLeap = currentDate.isLeapYear(currentYear)
            val isFutureLeap = futureDate.isLeapYear(futureDate[Calendar.YEAR])

            if (isCurrentLeap && !isFutureLeap) {
                // 如果当前年是闰年，未来年不是闰年，则需要加上366天
                daysUntil += 366
            } else {
                // 否则只需要加上365天
                daysUntil += 365
            }
        }
        return daysUntil
    }


    fun Calendar.isLeapYear(year: Int): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(
                2,
                this@WidgetTimeHelper,
                this,
                year
            ) as Boolean
        }
        // Gregorian rule: a year divisible by 4 is leap, except centuries, unless divisible by
        // 400.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
    }
}
