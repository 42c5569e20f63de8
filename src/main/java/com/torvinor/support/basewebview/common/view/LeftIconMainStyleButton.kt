package com.torvinor.support.basewebview.common.view

import android.content.Context
import android.graphics.Canvas
import com.torvinor.support.base.view.MainStyleButton
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class LeftIconMainStyleButton constructor(context: Context) : MainStyleButton(context) {

    init {
        // Leaves the text in its given case so the width measured in onDraw matches the string
        // that is drawn.
        this.isAllCaps = false
    }

    override fun onDraw(canvas: Canvas) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, canvas)
        } else {
            try {
                // Index 0 is the left compound drawable; without one, the padding is left
                // unchanged.
                val drawable = this.compoundDrawables[0]
                if (drawable != null) {
                    val iconWidth = drawable.intrinsicWidth
                    val textWidth = this.paint.measureText(this.text.toString())
                    // Width of the icon, the gap and the text together. For a 300 px button, a 40
                    // px icon, 10 px padding and 110 px text: 160, so each side gets 70 px.
                    val realWidth = iconWidth + this.compoundDrawablePadding + textWidth
                    val padding =
                        Math.max(0, ((this.width.toFloat() - realWidth) / 2f).toInt())
                    // Set before super.onDraw so this frame is already drawn centred.
                    this.setPadding(padding, 0, padding, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            super.onDraw(canvas)
        }
    }

    companion object {
        // 핫픽스 리다이렉트용
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
