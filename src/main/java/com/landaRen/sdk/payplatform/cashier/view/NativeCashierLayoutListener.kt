package com.landaren.sdk.payplatform.cashier.view

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.landaren.sdk.payplatform.getDp
import com.landaren.sdk.payplatform.report.EventTrack

internal class NativeCashierLayoutListener(private val cashier: FragmentNativeCashier) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visibleRect = Rect()
        // An empty or off-screen rect gives zero height and width, which reports the button as not
        // visible.
        cashier.nativeCashierLayout.payImmediately.getLocalVisibleRect(visibleRect)

        val visibleHeight = visibleRect.height()
        val visibleWidth = visibleRect.width()

        // The button counts as visible when at least 95% of its 280dp by 40dp size is on screen;
        // at 3x density that is 798 by 114 px.
        val buttonWidth = (getDp(280) * 0.95).toInt()
        val buttonHeight = (getDp(40) * 0.95).toInt()

        val visible = (visibleHeight >= buttonHeight && visibleWidth >= buttonWidth)

        EventTrack.reportCashierLoaded(visible, buttonWidth, buttonHeight, 0)

        // Removed after the first layout pass so the cashier-loaded event is reported only once.
        cashier.nativeCashierLayout.payImmediately.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
