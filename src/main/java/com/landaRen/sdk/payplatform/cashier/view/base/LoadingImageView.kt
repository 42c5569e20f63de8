package com.landaren.sdk.payplatform.cashier.view.base

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * Rotating spinner driven by one ObjectAnimator; a local flag tracks running state so repeated
 * start or pause calls are no-ops.
 */
internal class LoadingImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private var rotateAnimator: ObjectAnimator? = null
    private var animatorRunning = false

    init {
        rotateAnimator =
            ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()

                // ObjectAnimator on "rotation" already sets the property; this listener writes the
                // same value again each frame.
                addUpdateListener { animation -> rotation = animation.animatedValue as Float }
            }
    }

    fun tryStartRotate() {
        if (!animatorRunning) {
            rotateAnimator?.let {
                it.start()
                animatorRunning = true
            }
        }
    }

    // Pausing keeps the animator's position but the view is snapped back to 0 degrees, so a later
    // start begins a new cycle.
    fun tryPauseRotate() {
        if (animatorRunning) {
            rotateAnimator?.let {
                it.pause()
                rotation = 0f
                animatorRunning = false
            }
        }
    }

    fun isAnimatorRunning() = animatorRunning

    // Takes effect on the next start; default is 1000 ms per full turn.
    fun setRotationDuration(duration: Long) {
        rotateAnimator?.duration = duration
    }
}
