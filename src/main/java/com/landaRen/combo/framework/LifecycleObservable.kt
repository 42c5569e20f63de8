package com.landaren.combo.framework

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells registered callbacks when the app comes to the foreground or goes to the background.
 */
object LifecycleObservable {

    interface ApplicationLifecycleCallback {
        fun onForeground()

        fun onBackground()
    }

    private val applicationCallbacks = CopyOnWriteArrayList<ApplicationLifecycleCallback>()

    fun registerApplicationObserver(callback: ApplicationLifecycleCallback) {
        applicationCallbacks.addIfAbsent(callback)
    }

    fun invokeApplicationForeground() {
        applicationCallbacks.forEach { it.onForeground() }
    }

    fun invokeApplicationBackground() {
        applicationCallbacks.forEach { it.onBackground() }
    }
}
