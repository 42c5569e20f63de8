/*
 * A listener that the float view notifies for each of its four touch gestures.
 */
package com.landaren.sdk.hoyolink.internal.floatview.view

/**
 * 悬浮返回按钮的触摸事件
 */
interface IFloatViewEvent {
    fun onTouchDown()
    fun onTouchUp()
    fun onSingleTap()
    fun onScrollHide()
}
