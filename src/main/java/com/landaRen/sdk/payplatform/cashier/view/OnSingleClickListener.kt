package com.landaren.sdk.payplatform.cashier.view

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {
    private var mLastClickTime: Long = 0
    private val MIN_CLICK_INTERVAL: Long = 600
    /**
     * The timestamp is updated even for dropped clicks, so steady fast tapping stays suppressed.
     * For example, taps at 1000, 1500 and 2050 ms fire only the first.
     */
    override fun onClick(v: View) {
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = currentTime - mLastClickTime
        mLastClickTime = currentTime
        // A gap of exactly 600 ms is still dropped.
        if (elapsedTime <= MIN_CLICK_INTERVAL) return
        //单次点击事件
        onSingleClick(v)
    }

    /**
     * 设置 OnSingleClickListener 的 View 在快速点击时将不会产生连续点击事件
     */
    abstract fun onSingleClick(view: View)
}
