/*
 * Tracks the app's most recently created or resumed activity as a weak reference and registers
 * itself with the application as soon as it is built. releaseTopActivity unregisters it and drops
 * the reference, and after that nothing is tracked.
 */
package com.landaren.sdk.hoyolink.internal.floatview.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.landaren.sdk.hoyolink.internal.floatview.control.FloatViewControlImpl
import java.lang.ref.WeakReference

/**
 * 记录悬浮按钮所在的最上层 activity，供点击返回时拉起来源应用
 */
class ApplicationLifecycleProxy(private val control: FloatViewControlImpl) : Application.ActivityLifecycleCallbacks {

    /**
     * A weak reference, so holding it never keeps a finished activity in memory.
     */
    var topActivity: WeakReference<Activity>? = null
        private set

    /**
     * Found through ActivityThread by reflection. If that fails it is null, no callbacks are
     * registered and topActivity stays null.
     */
    private val application: Application? = currentApplication()

    init {
        application?.registerActivityLifecycleCallbacks(this)
    }

    fun releaseTopActivity() {
        application?.unregisterActivityLifecycleCallbacks(this)
        topActivity?.clear()
        topActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Creation and resume both overwrite the reference, so the latest activity to do either
        // wins.
        topActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        topActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only destroying the tracked activity clears the reference; destroying any other activity
        // leaves it in place.
        if (topActivity?.get() == activity) {
            topActivity = null
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    private companion object {
        fun currentApplication(): Application? = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: Exception) {
            Log.w("HoYoLink", "no application:$e")
            null
        }
    }
}
