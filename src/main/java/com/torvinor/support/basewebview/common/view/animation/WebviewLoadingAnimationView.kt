package com.torvinor.support.basewebview.common.view.animation

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.torvinor.support.basewebview.common.utils.DrawableUtils
import com.torvinor.support.basewebview.common.utils.ScreenUtils
import com.landaren.combo.framework.ComboInternal
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class WebviewLoadingAnimationView(context: Context, @JvmField var parentView: ViewGroup) : RelativeLayout(context) {

    @JvmField
    val currentView: RelativeLayout = this

    @JvmField
    var loadingAnimStartTime = 0L
    @JvmField
    var loadingAnimOffsetTime = 0L

    @JvmField
    var iconAnimationSet: AnimationSet? = null

    lateinit var rotateAnimation: RotateAnimation
    lateinit var imageView: ImageView

    init {
        /**화면 배경 설정해주기**/
        val overlayImage =
            DrawableUtils.getTileBitmapDrawable(context, "sdk/img/webview_loading_bg_overlap_default.png")
        val backgroundImage = DrawableUtils.getDrawable(
            context,
            if (ScreenUtils.isPortrait(context)) "sdk/img/webview_bg_loading_v_default.png" else "sdk/img/webview_loading_bg_base_default.png"
        )
        // Without the tiled overlay, only the base background is used.
        if (overlayImage == null) {
            currentView.background = backgroundImage
        } else {
            try {
                // LayerDrawable draws in array order, so the overlay sits above the base
                // background.
                val drawers = arrayOf(backgroundImage, overlayImage)
                val ld = LayerDrawable(drawers)
                currentView.background = ld
            } catch (e: Exception) {
                // Any failure while building the layers falls back to the base background.
                currentView.background = backgroundImage
            }
        }

        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        /** icon imageview 설정 */
        imageView = ImageView(context)
        val params =
            LayoutParams(
                ScreenUtils.getPx(context, 90),
                ScreenUtils.getPx(context, 90)
            )
        params.addRule(CENTER_IN_PARENT)
        imageView.layoutParams = params
        imageView.setImageDrawable(
            DrawableUtils.getDrawable(
                context,
                "sdk/img/webview_loading_animation_icon_default.png",
                ScreenUtils.getPx(context, 90),
                ScreenUtils.getPx(context, 90)
            )
        )
        this.addView(imageView)

        /** 애니메이션은 ImageView에 적용해줌 */
        rotateAnimation = RotateAnimation(360f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.repeatCount = RotateAnimation.INFINITE
        rotateAnimation.duration = 2000L
        rotateAnimation.interpolator = LinearInterpolator()
    }

    /**
     * Removes the view at once without the fade-out; the background is released first.
     */
    fun forceRemoveFromParent() {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY)
        } else {
            if (this.currentView.parent == parentView) {
                this.currentView.background = null
                parentView.removeView(this.currentView)
            }
        }
    }

    override fun onAttachedToWindow() {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY)
        } else {
            super.onAttachedToWindow()
            // This runs on every attach, so leftover animations from an earlier attach are cleared
            // first.
            this.currentView.clearAnimation()
            imageView.clearAnimation()

            // False lets each child keep its own interpolator.
            iconAnimationSet = AnimationSet(false)
            //애니메이션 시작 시간에 offset을 더해 미리 지정한다
            val animStartTime = AnimationUtils.currentAnimationTimeMillis() + loadingAnimOffsetTime
            iconAnimationSet?.startTime = animStartTime
            iconAnimationSet?.addAnimation(rotateAnimation)
            iconAnimationSet?.addAnimation(
                initScaleAnimation(
                    startSize = 0f,
                    endSize = 1f,
                    listener = object : Animation.AnimationListener {
                        @JvmField
                        var m__m: RuntimeDirector? = null

                        override fun onAnimationRepeat(animation: Animation?) {
                            if (m__m?.isRedirect(2) == true) {
                                m__m?.invocationDispatch(2, this, animation)
                            }
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            if (m__m?.isRedirect(1) == true) {
                                m__m?.invocationDispatch(1, this, animation)
                            }
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            if (m__m?.isRedirect(0) == true) {
                                m__m?.invocationDispatch(0, this, animation)
                            } else {
                                // A nonzero value marks that the intro has begun;
                                // stopLoadingAnimationView uses it to pick a shorter delay.
                                loadingAnimStartTime = System.currentTimeMillis()
                            }
                        }
                    }
                )
            )

            imageView.startAnimation(iconAnimationSet)
            currentView.startAnimation(initBackgroundAlphaAnimation(startAlpha = 0f, endAlpha = 1f, startTime = animStartTime))
        }
    }

    fun startLoadingAnimation(offsetTime: Long = 0L) {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, offsetTime)
        } else {
            // With animations off, the view is never added, so stopLoadingAnimationView returns
            // straight away.
            if (!ComboInternal.info().getWebviewAnimationEnable()) {

            } else {
                // Reset so a stop before the new intro starts is treated as not yet started.
                loadingAnimStartTime = 0L
                loadingAnimOffsetTime = offsetTime

                // The animations themselves start in onAttachedToWindow once addView attaches the
                // view.
                if (currentView.parent == null) {
                    parentView.addView(currentView)
                }
            }
        }
    }

    fun stopLoadingAnimationView() {
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY)
        } else {
            // Never added or already removed: nothing to fade out.
            if (currentView.parent == null) {
                return
            }

            //로딩 애니메이션이 이미 시작되었으면 짧게 기다린다
            var delay = if (loadingAnimStartTime != 0L) {
                170L
            } else {
                590L
            }

            postDelayed(
                {
                    if (m__m?.isRedirect(6) == true) {
                        m__m?.invocationDispatch(6, null, this)
                    } else {
                        if (currentView.parent != null) {
                            // Adds a 1 to 0 shrink to the running set while the background fades
                            // out together with it.
                            iconAnimationSet?.addAnimation(initScaleAnimation())
                            currentView.startAnimation(initBackgroundAlphaAnimation())
                        }
                    }
                },
                delay
            )

            postDelayed(
                {
                    if (m__m?.isRedirect(7) == true) {
                        m__m?.invocationDispatch(7, null, this)
                    } else {
                        if (this.currentView.parent == parentView) {
                            this.imageView.clearAnimation()
                            this.currentView.clearAnimation()
                            parentView.removeView(this.currentView)
                        }
                    }
                },
                delay + 170L
            )
        }
    }

    private fun initScaleAnimation(
        startSize: Float = 1f,
        endSize: Float = 0f,
        duration: Long = 170L,
        listener: Animation.AnimationListener? = null
    ): ScaleAnimation {
        if (m__m?.isRedirect(4) == true) {
            return m__m?.invocationDispatch(4, this, startSize, endSize, duration, listener) as ScaleAnimation
        } else {
            // The pivot is half of the 90 dp icon size, so scaling is centred on the icon; X and Y
            // use the same factors.
            val anim = ScaleAnimation(
                startSize,
                endSize,
                startSize,
                endSize,
                (ScreenUtils.getPx(
                    context,
                    90
                ) / 2).toFloat(),
                (ScreenUtils.getPx(
                    context,
                    90
                ) / 2).toFloat()
            )
            anim.duration = duration
            anim.interpolator = LinearInterpolator()
            // Keeps the end scale, so a shrunk icon stays hidden until removal.
            anim.fillAfter = true
            listener?.let {
                anim.setAnimationListener(it)
            }
            return anim
        }
    }

    private fun initBackgroundAlphaAnimation(
        startAlpha: Float = 1f,
        endAlpha: Float = 0f,
        duration: Long = 170L,
        startTime: Long? = null
    ): AlphaAnimation {
        return if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(5, this, startAlpha, endAlpha, duration, startTime) as AlphaAnimation
        } else {
            val alpha = AlphaAnimation(startAlpha, endAlpha)
            alpha.duration = duration
            alpha.fillAfter = true
            startTime?.let {
                // A preset start time lets the fade begin in step with the icon set instead of on
                // the next frame.
                alpha.startTime = it
            }
            alpha.interpolator = LinearInterpolator()
            alpha
        }
    }

    companion object {
        // 핫픽스 리다이렉트용
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
