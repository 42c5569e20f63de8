package com.landaRen.sdk.platform.module.shiren

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.view.ViewUtils

/**
 * Dialog-style card, centred and drawn over a transparent background: title, spinning loader, tip
 * text and a countdown line.
 */
class WaitResultLayout(context: Context) : FrameLayout(context) {

    var tvTime: TextView? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.TRANSPARENT)
        var layout = LinearLayout(context)
        // The card's width comes from ScreenUtils.getLayoutWidth; its height follows the content.
        var frameParams = LayoutParams(ScreenUtils.getLayoutWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        //居中
        frameParams.gravity = Gravity.CENTER
        layout.layoutParams = frameParams
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundDrawable(
            DrawableUtils.createNinePatch(context, Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png"))
        )
        addView(layout)
        layout.addView(createTitle())
        layout.addView(createLoadingImage())
        layout.addView(createLoadingTip())
        layout.addView(createTimeInfo())
    }

    /**
     * Converts a design-size value to pixels for this screen, so all sizes here scale together.
     */
    private fun getPx(value: Int): Int {
        return ScreenUtils.getDesignPx(context, value)
    }

    /**
     * The countdown line is rewritten in full each time, for example "<search text> (29)"; until
     * the first call it shows the wait text set in createTimeInfo.
     */
    fun refreshTime(time: Int) {
        tvTime?.text =
            "${MDKTools.getString("real_people_search_result")} ($time)"
    }

    private fun createTitle(): View {
        return ViewUtils.createTextViewPX(
            context,
            getPx(Text.SIZE_32),
            UIConfigCenter.Colors.TITLE_TEXT,
            MDKTools.getString("real_people_title")
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = getPx(48)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    private fun createLoadingImage(): View {
        var imageView = ImageView(context)
        imageView.setImageDrawable(
            DrawableUtils.getDrawable(
                context,
                Icon.getIconPath("sdk/img/loading_wbg_default.png"),
                getPx(64),
                getPx(64)
            )
        )
        // Pivot at 0.5 of the view's own width and height, so the icon spins around its centre.
        val rotate = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        //设置动画执行时间
        rotate.duration = 500
        //设置动画执行完的效果是否保持这个动画
        rotate.fillAfter = true
        //设置动画的补间效果
        rotate.interpolator = LinearInterpolator()
        //设置动画的重复模式，RESTART（从头开始），REVERSE（从尾播放）
        rotate.repeatMode = Animation.RESTART
        //循环次数（INFINITE 无限次播放）
        rotate.repeatCount = Animation.INFINITE
        // The animation is started here, before the view is attached to the layout.
        imageView.startAnimation(rotate)
        //设置图片填充效果
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.layoutParams = LinearLayout.LayoutParams(
            getPx(64),
            getPx(64)
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = getPx(40)
        }
        return imageView
    }

    private fun createLoadingTip(): View {
        return ViewUtils.createTextViewPX(
            context,
            getPx(Text.SIZE_32),
            UIConfigCenter.Colors.TITLE_TEXT,
            MDKTools.getString("real_people_search_result")
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = getPx(40)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * Returns the view and also keeps it in tvTime so refreshTime can update it; both can be null
     * when the helper returns null.
     */
    private fun createTimeInfo(): View? {
        tvTime = ViewUtils.createTextViewPX(
            context,
            getPx(Text.SIZE_28),
            UIConfigCenter.Colors.BODY_TEXT,
            MDKTools.getString("real_people_wait_search_result")
        )?.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = getPx(16)
                // The bottom margin is the card's bottom padding, because this is its last child.
                bottomMargin = getPx(64)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        return tvTime
    }
}
