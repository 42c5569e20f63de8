package com.torvinor.support.basewebview.common.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import com.torvinor.support.basewebview.joypad.IJoyPadCloseEventProcessor
import com.torvinor.support.basewebview.joypad.JoyPadConfig
import com.landaRen.support.utils.LogUtils

abstract class JoyPadContentWebView(context: Context) : BaseContentWebView(context) {

    private var mJoyPadCloseEventProcessor: IJoyPadCloseEventProcessor =
        object : IJoyPadCloseEventProcessor {
            override fun onJoyPadCloseEvent(): Boolean {
                // The default close action acts only when the context is an Activity. This class
                // itself gets the application context, so callers should supply their own
                // processor.
                if (context is Activity) {
                    context.onBackPressed()
                    return true
                }
                return false
            }
        }

    init {
        // This is posted so the notification runs on the main thread after construction finishes.
        mMainHandler.post {
            JoyPadConfig.notifySetJoyPad()
        }
    }

    /**
     * return false=触发joy pad
     */
    open fun dispatchJoyPadKeyEvent(event: KeyEvent): Boolean { // 手柄事件
        if (JoyPadConfig.joyPadCloseEnable && isJoyPadCloseKeyDown(event)) {
            return mJoyPadCloseEventProcessor.onJoyPadCloseEvent()
        }
        // The expression reduces to !joyPadComboEnable. Returning false hands the event to the
        // WebView, so gamepad keys reach the page only while combo input is enabled.
        return true.not() || JoyPadConfig.joyPadComboEnable.not()
    }

    /**
     * return false=触发joy pad
     */
    open fun dispatchJoyStickGenericMotionEvent(event: MotionEvent): Boolean { // 摇杆事件
        return true.not() || JoyPadConfig.joyPadComboEnable.not()
    }

    open fun setJoyPadCloseEventProcessor(processor: IJoyPadCloseEventProcessor) {
        mJoyPadCloseEventProcessor = processor
    }

    fun isJoyPadCloseKeyDown(event: KeyEvent): Boolean {
        // Button types 0 to 3 map to A, B, X and Y. Any other value never matches, which disables
        // closing.
        return when (JoyPadConfig.joyPadCloseButtonType) {
            0 -> {
                event.keyCode == KeyEvent.KEYCODE_BUTTON_A
            }
            1 -> {
                event.keyCode == KeyEvent.KEYCODE_BUTTON_B
            }
            2 -> {
                event.keyCode == KeyEvent.KEYCODE_BUTTON_X
            }
            3 -> {
                event.keyCode == KeyEvent.KEYCODE_BUTTON_Y
            }
            else -> false
        } && event.action == KeyEvent.ACTION_DOWN
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Both the button class and gamepad bits must be present (1025). The event is then always
        // consumed, whether or not the WebView saw it.
        if (event != null &&
            (event.source and (InputDevice.SOURCE_CLASS_BUTTON or InputDevice.SOURCE_GAMEPAD)) ==
            (InputDevice.SOURCE_CLASS_BUTTON or InputDevice.SOURCE_GAMEPAD) // 1025
        ) {
            if (!dispatchJoyPadKeyEvent(event)) {
                super.dispatchKeyEvent(event)
            }
            LogUtils.d("JoyPadContentWebView dispatchKeyEvent ${this}: ${event.keyCode}, ${event.action}")
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    @TargetApi(12)
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        if (event != null &&
            (event.source and InputDevice.SOURCE_CLASS_JOYSTICK) == InputDevice.SOURCE_CLASS_JOYSTICK // 16
        ) {
            if (!dispatchJoyStickGenericMotionEvent(event)) {
                super.dispatchGenericMotionEvent(event)
            }
            return true
        }
        return super.dispatchGenericMotionEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isFocusable = true
        isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This turns off default focus on API 26 and up, so the explicit requestFocus below
            // decides focus and key events arrive here.
            setFocusedByDefault(false)
        }
        requestFocus()
    }

    companion object {
        var mMainHandler: Handler = Handler(Looper.getMainLooper())
    }

}
