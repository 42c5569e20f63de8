package com.landaren.combo.widget.hkrpg.bg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 裁剪布局基类
 */
abstract class BaseClipLayout<T : ForegroundDrawable>(
    context: Context,
    attributeSet: AttributeSet?,
    style: Int
) : FrameLayout(context, attributeSet, style), ForegroundDrawable.Callback {
    private var clipDrawable: T? = null
    private var strokeVisibleState: Boolean = true

    /**
     * 遮罩
     */
    var clipForegroundDrawable: T?
        get() {
            if (m__m?.isRedirect(0) == true) {
                return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as T?
            }
            return clipDrawable
        }
        set(drawable) {
            if (m__m?.isRedirect(9) == true) {
                m__m?.invocationDispatch(
                    9,
                    this,
                    drawable
                )
                return
            }

            // The outgoing drawable is detached before the new one is installed: hidden,
            // unscheduled, and with both callbacks cleared, so it can no longer invalidate,
            // schedule on, or relayout this view.
            clipDrawable?.apply {
                if (isAttachedToWindow) {
                    setVisible(false, false)
                }
                unscheduleDrawable(this)
                callback = null
                layoutCallback = null
            }


            drawable?.callback = this
            drawable?.layoutCallback = this
            clipDrawable = drawable
            // Sized at once, because onLayout may not run again until the size changes. Before the
            // first layout, width and height are 0.
            drawable?.setBounds(0, 0, width, height)
            invalidate()
        }

    override var strokeVisible: Boolean
        get() {
            if (m__m?.isRedirect(1) == true) {
                return m__m?.invocationDispatch(
                    1,
                    this,
                    *ArrayHelper.EMPTY
                ) as Boolean
            }
            return strokeVisibleState
        }
        set(value) {
            if (m__m?.isRedirect(2) == true) {
                m__m?.invocationDispatch(
                    2,
                    this,
                    value
                )
                return
            }
            strokeVisibleState = value
            invalidate()
        }

    /**
     * The paint is created on first use, which includes reading strokeWidth. Until setStrokeWidth
     * is called, its width is 0, which Android draws as a one-pixel hairline.
     */
    private val strokePaintDelegate = lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            this.style = Paint.Style.STROKE
        }
    }

    val strokePaint: Paint
        get() {
            if (m__m?.isRedirect(3) == true) {
                return m__m?.invocationDispatch(
                    3,
                    this,
                    *ArrayHelper.EMPTY
                ) as Paint
            }
            return strokePaintDelegate.value
        }

    /**
     * 描边宽度
     */
    override val strokeWidth: Float
        get() {
            if (m__m?.isRedirect(4) == true) {
                return m__m?.invocationDispatch(
                    4,
                    this,
                    *ArrayHelper.EMPTY
                ) as Float
            }
            return strokePaint.strokeWidth
        }

    fun setStrokeColor(color: Int) {
        if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(
                5,
                this,
                color
            )
            return
        }
        strokePaint.color = color
        invalidate()
    }

    fun setStrokeShader(shader: Shader?) {
        if (m__m?.isRedirect(6) == true) {
            m__m?.invocationDispatch(
                6,
                this,
                shader
            )
            return
        }
        strokePaint.shader = shader
        invalidate()
    }

    /**
     * 描边的大小
     */
    open fun setStrokeWidth(width: Int) {
        if (m__m?.isRedirect(7) == true) {
            m__m?.invocationDispatch(
                7,
                this,
                width
            )
            return
        }
        strokePaint.strokeWidth = width.toFloat()
        invalidate()
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (m__m?.isRedirect(8) == true) {
            m__m?.invocationDispatch(
                8,
                this,
                changed, left, top, right, bottom
            )
            return
        }
        super.onLayout(changed, left, top, right, bottom)
        // Keeps the clip drawable covering the whole view after every layout pass.
        clipDrawable?.setBounds(0, 0, width, height)
    }


    override fun verifyDrawable(who: Drawable): Boolean {
        if (m__m?.isRedirect(10) == true) {
            return m__m?.invocationDispatch(
                10,
                this,
                who
            ) as Boolean
        }
        // Returning true for the clip drawable lets its invalidate and schedule requests reach
        // this view; otherwise they are ignored.
        return super.verifyDrawable(who) || who == clipDrawable

    }

    override fun drawableStateChanged() {
        if (m__m?.isRedirect(11) == true) {
            m__m?.invocationDispatch(
                11,
                this,
                *ArrayHelper.EMPTY
            )
            return
        }
        super.drawableStateChanged()
        val stateful = drawableState


        clipDrawable?.apply {
            if (this.isStateful) {
                // setState returns true only when the drawable's look changed, so a redraw happens
                // only then.
                if (setState(stateful)) {
                    invalidate()
                }
            }
        }

    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        if (m__m?.isRedirect(12) == true) {
            m__m?.invocationDispatch(
                12,
                this,
                x, y
            )
            return
        }
        super.drawableHotspotChanged(x, y)
        clipDrawable?.setHotspot(x, y)
    }

    override fun jumpDrawablesToCurrentState() {
        if (m__m?.isRedirect(13) == true) {
            m__m?.invocationDispatch(
                13,
                this,
                *ArrayHelper.EMPTY
            )
            return
        }
        super.jumpDrawablesToCurrentState()
        clipDrawable?.jumpToCurrentState()
    }


    override fun onVisibilityAggregated(isVisible: Boolean) {
        if (m__m?.isRedirect(14) == true) {
            m__m?.invocationDispatch(
                14,
                this,
                isVisible
            )
            return
        }
        super.onVisibilityAggregated(isVisible)

        clipDrawable?.apply {
            // Only forwards a real change; restart is false, so animations resume rather than
            // start over.
            if (this.isVisible != isVisible) {
                setVisible(isVisible, false)
            }
        }
    }

    fun drawClipForeground(canvas: Canvas) {
        if (m__m?.isRedirect(15) == true) {
            m__m?.invocationDispatch(
                15,
                this,
                canvas
            )
            return
        }
        // Draws nothing when no clip drawable is set.
        clipDrawable?.draw(canvas)
    }

    companion object {
        /**
         * When null, or when isRedirect returns false, every member runs its own body. Otherwise
         * the member hands its arguments to invocationDispatch under its own fixed index and
         * returns that result instead, so an index must never be reused or renumbered.
         */
        @JvmField
        var m__m: RuntimeDirector? = null
    }

}
