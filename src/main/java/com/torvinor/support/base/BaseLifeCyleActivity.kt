package com.torvinor.support.base

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils

/**
 * On API 33 and above, back gestures reach onBackInvoked through a dispatcher callback; exit
 * transitions are suppressed on finish.
 */
open class BaseLifeCyleActivity: Activity() {

    private var backCallback: OnBackInvokedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ScreenUtils.resetCache()
        super.onCreate(savedInstanceState)
        if(Build.VERSION.SDK_INT >= 33){
            val callback = OnBackInvokedCallback {
                onBackInvoked()
                LogUtils.i("onBackInvoked in Activity")
            }
            // Registered once per onCreate and unregistered in onDestroy, so the callback lives
            // exactly as long as the activity.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,callback)
            backCallback = callback
        }
    }

    override fun onDestroy() {
        if(Build.VERSION.SDK_INT >= 33 && backCallback != null){
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback!!)
        }
        super.onDestroy()
    }

    open fun onBackInvoked() {

    }

    override fun finish() {
        super.finish()
        // Must run after super.finish(), since overridePendingTransition only affects the
        // transition that finish has just started.
        onExitAnim()
    }

    open fun onExitAnim() {
        overridePendingTransition(0, 0)
    }
}
