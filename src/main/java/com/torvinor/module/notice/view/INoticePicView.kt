/*
 * Defines the contract for a picture pop-up layout. The owner calls init with the image, link and
 * countdown data and the load and close callbacks, then places createContentView's view.
 * startTimer has an empty default, so a layout without a countdown does not need to implement it.
 */
package com.torvinor.module.notice.view

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * 图片弹窗的横竖屏布局
 */
interface INoticePicView {
    fun init(
        url: String,
        uniwebview: String,
        id: Int,
        mode: Int,
        previewCountdown: Int,
        onLoadResult: (Boolean) -> Unit,
        closeListener: (Boolean) -> Unit,
    )

    fun createContentView(): View

    /**
     * 开始预告倒计时，没有倒计时的布局什么也不做
     */
    fun startTimer() {}

    fun onTouchEvent(event: MotionEvent): Boolean

    fun onBackPressed(): Boolean

    fun showSafeInsetHeight(height: Int)

    fun imageView(): ImageView
}
