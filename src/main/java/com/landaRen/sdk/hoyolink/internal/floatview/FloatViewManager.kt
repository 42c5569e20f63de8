package com.landaren.sdk.hoyolink.internal.floatview

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle

import com.landaren.sdk.hoyolink.internal.floatview.control.FloatViewControlImpl

/**
 * 管理悬浮返回按钮的单例
 */
internal object FloatViewManager {
    /**
     * Holds at most one live control; showBackButton replaces it and the resume callback
     * re-attaches it to each resumed activity.
     */
    internal var currentFloatViewControl: FloatViewControlImpl? = null

    private var mFloatButtonBGColor: String? = null
    private var mFloatButtonTextColor: String? = null

    // 注册Activity生命周期回调，让悬浮按钮跟随当前Activity
    fun attachApplication(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            // Only resume moves the button, so it follows whichever activity is in the foreground;
            // it stays null until a button has been shown.
            override fun onActivityResumed(activity: Activity) {
                currentFloatViewControl?.attachNewActivity(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    /**
     * Colours are read only when a button is created, so changes apply to the next showBackButton
     * call, not the one already on screen.
     */
    fun setFloatIconColor(bgColor: String?, textColor: String?) {
        mFloatButtonBGColor = bgColor
        mFloatButtonTextColor = textColor
    }

    fun showBackButton(
        activity: Activity, buttonText: String, backUri: Uri
    ) {
        // The previous control is cancelled first so its timer stops and its view is detached
        // before the new one replaces it.
        currentFloatViewControl?.cancel()
        FloatViewControlImpl().also { control ->
            currentFloatViewControl = control
        }.initConfig(
            activity, buttonText, backUri, mFloatButtonTextColor, mFloatButtonBGColor
        )
    }
}
