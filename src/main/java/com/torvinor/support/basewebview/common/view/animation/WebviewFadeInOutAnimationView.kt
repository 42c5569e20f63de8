package com.torvinor.support.basewebview.common.view.animation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.basewebview.common.view.WebviewEventListener
import com.landaren.combo.framework.ComboInternal
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class WebviewFadeInOutAnimationView constructor(context: Context, @JvmField var parentView: ViewGroup, @JvmField var webviewParent: ViewGroup) : RelativeLayout(context), WebviewEventListener {
    @JvmField
    val currentView: RelativeLayout = this

    init {
        currentView.isClickable = false
        // Covers the webview in a single colour while it fades in or out.
        this.setBackgroundColor(UIConfigCenter.Colors.WEBVIEW_FADE_ANIMATION_COLOR)
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    //웹뷰 로딩 실패시 애니메이션
    override fun loadingErrorAnimation() {
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY)
        } else {
            super.loadingErrorAnimation()
        }
    }

    //웹뷰 로딩 성공시 애니메이션
    override fun loadingSuccessAnimation() {
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY)
        } else {
            super.loadingSuccessAnimation()
        }
    }

    //웹뷰 로딩 애니메이션
    override fun startLoadingAnimation() {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY)
        } else {
            super.startLoadingAnimation()
        }
    }

    //애니메이션 View가 등장하면서 Webview가 등장한다
    override fun startShowWebviewAnimation() {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY)
        } else if (!ComboInternal.info().getWebviewAnimationEnable()) {

        } else {
            // Hidden first so the webview does not show before the overlay covers it.
            webviewParent.visibility = View.INVISIBLE

            // Fades in to opaque over 250 ms, then one reverse repeat fades out over another 250
            // ms, 500 ms in all.
            val alpha = AlphaAnimation(0f, 1f)
            alpha.duration = 250
            alpha.repeatMode = Animation.REVERSE
            alpha.repeatCount = 1
            alpha.setAnimationListener(object : Animation.AnimationListener {
                @JvmField
                var m__m: RuntimeDirector? = null

                override fun onAnimationRepeat(animation: Animation?) {
                    if (m__m?.isRedirect(2) == true) {
                        m__m?.invocationDispatch(2, this, animation)
                    } else {
                        // The repeat starts at the moment of full opacity, so the webview is
                        // revealed while still covered.
                        webviewParent.visibility = View.VISIBLE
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
                    }
                }
            })

            // Only added when detached, because addView throws if the view already has a parent.
            if (currentView.parent == null) {
                parentView.addView(currentView)
            }

            // 500 ms matches the full fade in and out, so the overlay is removed once it is
            // transparent again.
            postDelayed(
                {
                    if (m__m?.isRedirect(5) == true) {
                        m__m?.invocationDispatch(5, null, this)
                    } else if (this.currentView.parent == parentView) {
                        parentView.removeView(this.currentView)
                    }
                },
                500
            )

            this.startAnimation(alpha)
        }
    }


    //애니메이션 View가 나타난 뒤 완료 리스너를 호출한다
    fun startHideAnimation(animationFinishedListener: () -> Unit) {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(1, this, animationFinishedListener)
        } else {
            // With animations off, the listener runs at once and no overlay is shown.
            if (!ComboInternal.info().getWebviewAnimationEnable()) {
                animationFinishedListener.invoke()
            } else {
                // Fades the overlay in to opaque over 250 ms; fillAfter keeps it opaque, and it is
                // not removed here.
                val alpha = AlphaAnimation(0f, 1f)
                alpha.duration = 250
                alpha.fillAfter = true

                if (currentView.parent == null) {
                    parentView.addView(currentView)
                }

                // The delay equals the fade duration, so the listener runs once the screen is
                // fully covered.
                postDelayed(
                    {
                        if (m__m?.isRedirect(6) == true) {
                            m__m?.invocationDispatch(6, null, animationFinishedListener)
                        } else {
                            animationFinishedListener.invoke()
                        }
                    },
                    250
                )

                this.startAnimation(alpha)
            }
        }
    }

    companion object {
        // 핫픽스 리다이렉트용
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
