package com.landaRen.sdk.platform.module.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.PopupWindow
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class CollapsePopWindow(
    contentView: View,
    requireWidth: Int,
    requireHeight: Int
) : PopupWindow(contentView, requireWidth, requireHeight, true) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
    @JvmField
    var startAnimator: ValueAnimator? = null
    @JvmField
    var closeAnimator: ValueAnimator? = null
    @JvmField
    var needCloseIntercept = true

    /**
     * animationStyle 0 turns off the window's own animation, so only the height animators below
     * show.
     */
    init {
        animationStyle = 0
        // Measuring with UNSPECIFIED gives the content's natural height, which becomes the full
        // open height for both animators.
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        )
        prepareAnimation(contentView, contentView.measuredHeight)
    }

    private fun prepareAnimation(view: View, height: Int) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, view, height)
            return
        }
        ValueAnimator.ofInt(0, height).apply {
            addUpdateListener {
                val runtimeDirector1: RuntimeDirector? = m__m
                if (runtimeDirector1 != null && runtimeDirector1.isRedirect(3)) {
                    runtimeDirector1.invocationDispatch(3, null, view, it)
                    return@addUpdateListener
                }
                // Reassigning layoutParams asks for a new layout, so each frame's height takes
                // effect; a value of 0 hides the content.
                view.layoutParams = view.layoutParams.apply {
                    this.height = it.animatedValue as Int
                }
            }
            duration = 150L
        }.let {
            startAnimator = it
        }

        ValueAnimator.ofInt(height, 0).apply {
            addUpdateListener {
                val runtimeDirector1: RuntimeDirector? = m__m
                if (runtimeDirector1 != null && runtimeDirector1.isRedirect(4)) {
                    runtimeDirector1.invocationDispatch(4, null, view, it)
                    return@addUpdateListener
                }
                view.layoutParams = view.layoutParams.apply {
                    this.height = it.animatedValue as Int
                }
            }
            // When the shrink ends, this listener performs the real dismiss.
            addListener(CloseAnimatorListener(this@CollapsePopWindow))
            duration = 150L
        }.let {
            closeAnimator = it
        }
    }
    
    override fun dismiss() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        // dismiss runs twice: the first call only starts the 150 ms shrink, and the second, from
        // CloseAnimatorListener, finds the flag cleared, resets it for the next show and closes
        // the window.
        if (!needCloseIntercept) {
            needCloseIntercept = true
            super.dismiss()
        } else {
            // If closeAnimator is null the window never closes.
            closeAnimator?.start()
        }
    }
    
    override fun showAsDropDown(anchor: View?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, anchor)
            return
        }
        // The window is shown first, and then its content grows from 0 to the measured height over
        // 150 ms.
        super.showAsDropDown(anchor)
        startAnimator?.start()
    }

    // Once the close animation finishes, dismiss for real without running it again
    private class CloseAnimatorListener(private val popWindow: CollapsePopWindow) : AnimatorListenerAdapter() {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        override fun onAnimationEnd(animation: Animator) {
            val runtimeDirector1: RuntimeDirector? = m__m
            if (runtimeDirector1 != null && runtimeDirector1.isRedirect(0)) {
                runtimeDirector1.invocationDispatch(0, this, animation)
                return
            }
            // Clearing the flag makes the next dismiss call skip the animation and close the
            // window at once.
            popWindow.needCloseIntercept = false
            popWindow.dismiss()
        }
    }
}
