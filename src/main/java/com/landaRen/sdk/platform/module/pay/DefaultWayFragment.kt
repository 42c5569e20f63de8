package com.landaRen.sdk.platform.module.pay

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landaRen.sdk.platform.entity.CheckPayWayEntity
import com.landaRen.sdk.platform.module.pay.view.PayWayLayout
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Shows a PayWayLayout for payWays and payWayEntity, and passes the chosen pay way to callback.
 */
class DefaultWayFragment : Fragment() {

    // storage behind mLayout, which throws while unset
    private var layout: PayWayLayout? = null

    /**
     * Throws UninitializedPropertyAccessException until onCreateView assigns it, so anything that
     * reads it must run after the view exists.
     */
    var mLayout: PayWayLayout
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
                return runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as PayWayLayout
            }
            return layout ?: throw UninitializedPropertyAccessException("lateinit property mLayout has not been initialized")
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
                runtimeDirector.invocationDispatch(7, this, value)
                return
            }
            layout = value
        }

    /**
     * Must be set to a non-empty array before the view is created, or the host activity is
     * finished.
     */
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

    var payWayEntity: CheckPayWayEntity = CheckPayWayEntity()
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as CheckPayWayEntity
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

    /**
     * Builds a new layout on every call and replaces mLayout.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return runtimeDirector.invocationDispatch(8, this, inflater, container, savedInstanceState) as View?
        }
        // Without an attached activity nothing is built and payWays is not checked.
        if (activity == null) return null
        // Null or empty payWays shows a toast, finishes the host activity and returns no view.
        payWays?.takeIf { it.isNotEmpty() }?.let {
            mLayout = PayWayLayout(
                    activity,
                    it,
                    payWayEntity
            )
            // callback is read at click time, so a callback set after the view is built still
            // receives clicks.
            mLayout.setPayClick {
                callback(it)
            }
            return mLayout
        } ?: run {
            ToastUtils.show("数据异常，请稍后重试")
            activity.finish()
            return null
        }

    }

    /**
     * Throws if called before onCreateView has built mLayout.
     */
    fun resetPayState() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY)
            return
        }
        mLayout.resetPayState()
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
