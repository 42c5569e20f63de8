package com.landaRen.sdk.platform.module.pay

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landaRen.sdk.platform.module.pay.view.NoPayWayLayout
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Shows a NoPayWayLayout for payWays and passes clicks to callback; mLayout stays null until the
 * view is created.
 */
class NoWayFragment : Fragment() {

    var mLayout: NoPayWayLayout? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as NoPayWayLayout?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, value)
                return
            }
            field = value
        }

    var payWays: IntArray? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as IntArray?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    var callback: (Int) -> Unit = {}
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as (Int) -> Unit
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                runtimeDirector.invocationDispatch(5, this, value)
                return
            }
            field = value
        }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return runtimeDirector.invocationDispatch(6, this, inflater, container, savedInstanceState) as View?
        }
        // payWays must be set before the view is created, or !! throws NullPointerException. The
        // layout is built on the application context, not the activity.
        mLayout = NoPayWayLayout(activity.applicationContext, payWays!!)
        // callback is read at click time, so replacing it later still takes effect.
        mLayout?.payClick = {
            callback(it)
        }
        return mLayout
    }

    /**
     * Does nothing before the view is created, because mLayout is still null.
     */
    fun setLocked(locked: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, locked)
            return
        }
        mLayout?.lockBtn(locked)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
