package com.landaren.caldelio.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks with empty bodies, plus foreground/background: the app enters the
 * foreground when its first activity starts and the background when its last one stops.
 */
abstract class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0

    open fun onEnterForeground() {}

    open fun onEnterBackground() {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            onEnterForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) {
            startedCount--
            if (startedCount == 0) {
                onEnterBackground()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
