package com.torvinor.module.platform.module.fatigue

import android.content.Context
import android.content.SharedPreferences

import com.landaRen.support.utils.StringUtils

object FatigueRemindSharedPreferences {

    private const val FATIGUE_SP_NAME = "combo_fatigue_remind"
    private const val FATIGUE_TOTAL_TIME_KEY = "fatigue_total_time"
    private const val FATIGUE_LAST_RESET_TIME_KEY = "fatigue_reset_time"
    private const val FATIGUE_LAST_ACTIVE_TIME_KEY = "fatigue_active_time"

    /**
     * These three keys stay unset until setUserInfo runs, and every getter or saver reads one, so
     * setUserInfo must be called before any of them.
     */
    private lateinit var mTotalTimeKey: String
    private lateinit var mLastResetTimeKey: String
    private lateinit var mLastActiveTimeKey: String

    /**
     * 设置游戏biz和用户id，用于生成按用户区分的存储key
     */
    fun setUserInfo(gameBiz: String?, aid: String?) {
        // If either value is empty, the unsuffixed keys are used, and all such users share one
        // stored record.
        if (!StringUtils.isEmpty(gameBiz, aid)) {
            // For example, gameBiz "g1" and aid "42" give the key "fatigue_total_time_g1_42", so
            // each game and account pair keeps separate totals.
            mTotalTimeKey = "${FATIGUE_TOTAL_TIME_KEY}_${gameBiz}_$aid"
            mLastResetTimeKey = "${FATIGUE_LAST_RESET_TIME_KEY}_${gameBiz}_$aid"
            mLastActiveTimeKey = "${FATIGUE_LAST_ACTIVE_TIME_KEY}_${gameBiz}_$aid"
        } else {
            mTotalTimeKey = FATIGUE_TOTAL_TIME_KEY
            mLastResetTimeKey = FATIGUE_LAST_RESET_TIME_KEY
            mLastActiveTimeKey = FATIGUE_LAST_ACTIVE_TIME_KEY
        }
    }

    fun getTotalTime(context: Context?): Long {
        val sp = openSharePreference(context)
        // An account with nothing saved yet reads 0 from each getter.
        return sp.getLong(mTotalTimeKey, 0)
    }

    fun saveTotalTime(context: Context?, value: Long) {
        val editor = openSharePreference(context).edit()
        // apply() writes to disk in the background, but a getter called right after still sees the
        // new value in memory.
        editor.putLong(mTotalTimeKey, value).apply()
    }

    fun getLastResetTime(context: Context?): Long {
        val sp = openSharePreference(context)
        return sp.getLong(mLastResetTimeKey, 0)
    }

    fun saveLastResetTime(context: Context?, timeStamp: Long) {
        val editor = openSharePreference(context).edit()
        editor.putLong(mLastResetTimeKey, timeStamp).apply()
    }

    fun getLastActiveTime(context: Context?): Long {
        val sp = openSharePreference(context)
        return sp.getLong(mLastActiveTimeKey, 0)
    }

    fun saveLastActiveTime(context: Context?, timeStamp: Long) {
        val editor = openSharePreference(context).edit()
        editor.putLong(mLastActiveTimeKey, timeStamp).apply()
    }

    private fun openSharePreference(context: Context?): SharedPreferences {
        return context!!.getSharedPreferences(FATIGUE_SP_NAME, Context.MODE_PRIVATE)
    }

}
