package com.landaren.sdk.payplatform.utils

import android.app.Activity
import android.content.Context

import java.lang.ref.WeakReference

object ContextUtils {

    var mContext: Context? = null
        private set

    var mCurrentActivityRef: WeakReference<Activity>? = null

    /**
     * An explicitly set context wins; otherwise the current activity, which may already be
     * collected.
     */
    fun getContext(): Context? {
        return mContext ?: mCurrentActivityRef?.get()
    }

    @get:JvmName("currentContext")
    val context: Context?
        get() = getContext()

    fun getActivity() = mCurrentActivityRef?.get()

    /**
     * Held weakly so a finished activity is not kept alive by this singleton.
     */
    fun setCurrentActivity(activity: Activity) {
        mCurrentActivityRef = WeakReference(activity)
    }

    fun setContext(context: Context) {
        this.mContext = context
    }

}
