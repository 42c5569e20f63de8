package com.torvinor.module.notice.view

import android.content.Context
import android.view.MotionEvent
import android.widget.ImageView
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * ImageView that fires its click itself on a release inside its bounds and consumes every release,
 * so the default touch handling never sees ACTION_UP.
 */
class PicImageView(context: Context) : ImageView(context) {
    override fun performClick(): Boolean {
        // When a patch director is set and redirects slot 0, the patched body replaces this method
        // entirely.
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Boolean
        } else super.performClick()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, event) as Boolean
        }
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                // Click only when the touch is released inside the view bounds
                if (event.x > 0 && event.x < width && event.y > 0 && event.y < height) {
                    performClick()
                }
                // Every ACTION_UP is consumed, including releases outside the bounds that do not
                // click.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
