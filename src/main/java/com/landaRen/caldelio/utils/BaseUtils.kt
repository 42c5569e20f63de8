package com.landaren.caldelio.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Stack
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("SimpleDateFormat")
object BaseUtils {

    /**
     * Formats in GMT with a literal Z suffix, so the output reads as UTC; SimpleDateFormat is not
     * thread-safe, so concurrent callers of this shared instance must synchronise.
     */
    val mTimestampDataFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    val mRecordLogTimeDataFormat =
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

    private var app: Application? = null

    internal var isAppForeground: Boolean = false
    /**
     * Holds class names of created activities; the top is the most recently created one that has
     * not yet been destroyed.
     */
    internal val activityStack = Stack<String>()

    // 默认收集50个
    private const val activityPathCollectSize = 50
    /**
     * Keeps only the latest 50 lifecycle events, older ones are dropped as new ones are offered.
     */
    internal val activityPathCollect = LimitQueue<JSONObject>(activityPathCollectSize)

    val currentActivityName: String
        get() {
            // Empty string before any activity is created or after all were popped.
            return if (activityStack.empty()) {
                ""
            } else {
                activityStack.peek()
            }
        }

    fun getCurrentActivityPathInfo(): String {
        val resultJson = JSONArray()
        // Reversed so the newest event comes first in the JSON array.
        activityPathCollect.fillData(activityPathCollectSize).asReversed().forEach {
            resultJson.put(it)
        }
        Log.v("BaseUtils", "CurrentActivityPathInfo:$resultJson")
        return resultJson.toString()
    }

    /**
     * Zero until init runs, so pastTime before init is the full elapsed realtime since device
     * boot.
     */
    private var bootTime = 0L

    val pastTime: Long
        get() = SystemClock.elapsedRealtime() - bootTime

    fun isApplicationForeground() = isAppForeground


    fun init(application: Application) {
        app = application
        // Elapsed realtime is monotonic and ignores wall-clock changes, so pastTime stays correct
        // if the user changes the clock.
        bootTime = SystemClock.elapsedRealtime()


        application.registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only the class name is pushed, so two instances of one activity look identical
                // on the stack.
                activityStack.push(activity.componentName.className)
                activityPathCollect.offer(JSONObject().apply {
                    put("time", getLocalTimestamp())
                    put("content", "${activity.componentName.className}@${activity.hashCode()} onCreated")
                })
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Removes the most recent entry with the destroyed activity's class name, wherever
                // it sits in the stack.
                val index = activityStack.lastIndexOf(activity.componentName.className)
                if (index >= 0) {
                    activityStack.removeAt(index)
                }
                activityPathCollect.offer(JSONObject().apply {
                    put("time", getLocalTimestamp())
                    put(
                        "content",
                        "${activity.componentName.className}@${activity.hashCode()} onDestroyed"
                    )
                })

            }

            override fun onActivityResumed(activity: Activity) {
                activityPathCollect.offer(JSONObject().apply {
                    put("time", getLocalTimestamp())
                    put(
                        "content",
                        "${activity.componentName.className}@${activity.hashCode()} onResumed"
                    )
                })
            }

            override fun onActivityPaused(activity: Activity) {
                activityPathCollect.offer(JSONObject().apply {
                    put("time", getLocalTimestamp())
                    put(
                        "content",
                        "${activity.componentName.className}@${activity.hashCode()} onPaused"
                    )
                })
            }

            override fun onEnterForeground() {
                isAppForeground = true
            }

            override fun onEnterBackground() {
                isAppForeground = false
            }

        })
    }

    fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        // No-op if init has not run yet.
        app?.registerActivityLifecycleCallbacks(callback)
    }

    fun unregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        app?.unregisterActivityLifecycleCallbacks(callback)
    }

    fun getActivityManager(): ActivityManager? {
        return try {
            // Returns null when init has not run.
            app?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        } catch (t: Throwable) {
            Log.e(TAG, "Throwable:$t")
            null
        }
    }


    val sharedLibraryPath: String
        get() = app?.applicationInfo?.nativeLibraryDir ?: ""

    // 是否为主进程
    fun isMainProcess(): Boolean {
        val currentProcessName = getCurrentProcessName()
        // False before init, since the package name is then null.
        return currentProcessName == app?.packageName
    }

    fun getSPImpl(): SharedPreferences? {
        val context = app ?: return null
        return context.getSharedPreferences("caldelio", Context.MODE_PRIVATE)
    }

    fun getCustomSPImpl(key: String): SharedPreferences? {
        val context = app ?: return null
        return context.getSharedPreferences(key, Context.MODE_PRIVATE)
    }

    /**
     * Uses the same file name as getSPImpl() so both read the same preferences before and after
     * init.
     */
    fun getSPImpl(application: Application): SharedPreferences {
        return application.getSharedPreferences("caldelio", Context.MODE_PRIVATE)
    }

    const val OS = "os"
    const val CN = "cn"
}
