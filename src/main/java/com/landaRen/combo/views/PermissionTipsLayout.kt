package com.landaren.combo.views

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torvinor.support.base.UIConfigCenter
import com.landaRen.support.bg.RoundCorner
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.permissions.PermissionV2Request
import com.landaren.platform.utilities.ui.LiuHaiScreenUtils

// 权限引导提示布局
class PermissionTipsLayout(
    val activity: Activity,
    request: PermissionV2Request
) : RelativeLayout(activity) {
    companion object {
        /**
         * All values below are design units and pass through getPx before use.
         */
        const val UI_DESIGN_TIP_TOP_MARGIN = 8 // 内容区域顶部Margin

        const val UI_DESIGN_MIN_WIDTH = 272 // 内容区域的最小宽度

        const val UI_DESIGN_MAX_WIDTH = 608 // 内容区域的最大宽度

        const val UI_DESIGN_HEIGHT = 84 // 内容区域的默认高度

        const val UI_DESIGN_LEFT_PADDING = 24 // 内容区域左侧Padding

        const val UI_DESIGN_RIGHT_PADDING = 24 // 内容区域右侧的Padding

        const val UI_DESIGN_ICON_WIDTH = 48 // 图标的宽度

        const val UI_DESIGN_ICON_HEIGHT = 48 // 图标的高度

        const val UI_DESIGN_ICON_AND_TIP_GAP = 10 // 图标和文字TIP的间距

        const val UI_DESIGN_DEFAULT_RADIUS = 8 // 默认的圆角,不使用九宫格时使用

        /**
         * Declared with the other layout constants; the outer padding in this class is set as raw
         * 16 pixels rather than through this constant.
         */
        const val UI_DESIGN_TIP_AND_SCREEN_GAP_WHEN_ORIENTATION = 16 // 处理刘海屏时，文字和左边界的最小间距，或者处理旋转屏幕

        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 可能存在添加内容较少的情况,中间文本实际长的特别短,所以parentView 在 contentView 的上面,包裹contentView
     */
    val parent: FrameLayout

    /**
     * Fills its parent and centres one rounded banner near the top; the 16-pixel side padding is
     * raw pixels, not design units.
     */
    init {

        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        setPadding(16, 0, 16, 0)

        // The outer frame carries the minimum width and height, so a very short tip still yields a
        // banner of at least 272 by 84 design units, with the icon row centred inside.
        parent = createParentLayout()

        val contentView = createContentLayout()

        parent.addView(contentView)

        contentView.addView(crateIcon(context))
        // The icon goes in before the tip, so the tip's left margin forms the gap between them.
        contentView.addView(createTip(context, request.showInfo.requestDescription))

        addView(parent)

        // 字体处理
        val fontPath: String = ComboFontManager.getFontEntirePath(context)
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                ComboFontManager.applyFont(
                    this, fontPath,
                    ComboFontManager.createTypeface(context)
                )
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        }
    }

    /**
     * Notch handling runs on attach because the rotation and status bar height of the activity are
     * only needed once the view is shown.
     */
    public override fun onAttachedToWindow() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        super.onAttachedToWindow()
        dealLiuhaiScrren()
    }

    // 由当前Activity运行层提供适配旋转屏幕
    public override fun onConfigurationChanged(newConfig: Configuration) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, newConfig)
            return
        }
        super.onConfigurationChanged(newConfig)
        // Recomputes the top inset after a rotation so the banner clears the status bar only in
        // portrait.
        dealLiuhaiScrren()
    }

    /**
     * 创建父布局，所有层的布局处理添加到父布局中
     */
    private fun createParentLayout(): FrameLayout {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as FrameLayout
        }
        val containerRoot = FrameLayout(context)

        containerRoot.minimumWidth = getPx(UI_DESIGN_MIN_WIDTH)
        containerRoot.minimumHeight = getPx(UI_DESIGN_HEIGHT)
        containerRoot.setPadding(
            getPx(UI_DESIGN_LEFT_PADDING),
            0,
            getPx(UI_DESIGN_RIGHT_PADDING),
            0
        )

        val containerRootParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        containerRootParams.addRule(CENTER_HORIZONTAL)
        containerRootParams.topMargin = getPx(UI_DESIGN_TIP_TOP_MARGIN)
        containerRoot.layoutParams = containerRootParams

        val drawable = DrawableUtils.createNinePatch(
            context,
            "sdk/img/m_loginbanner_bg_default.png"
        )
        // When the nine-patch banner image cannot be loaded, a rounded solid background with the
        // default radius is used so the banner still has a backdrop.
        if (drawable == null) {
            containerRoot.background = RoundCorner(
                -0x1,
                getPx(UI_DESIGN_DEFAULT_RADIUS)
            )
        } else {
            containerRoot.background = drawable
        }
        return containerRoot
    }

    /**
     * 横向摆放ICON和Content
     */
    private fun createContentLayout(): LinearLayout {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY) as LinearLayout
        }
        val contentLayout = LinearLayout(activity)
        contentLayout.orientation = LinearLayout.HORIZONTAL
        contentLayout.layoutParams = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
           gravity = Gravity.CENTER
        }
        return contentLayout
    }

    /**
     * 创建提示内容
     */
    private fun createTip(context: Context, tipText: String): TextView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return runtimeDirector.invocationDispatch(6, this, context, tipText) as TextView
        }
        val textView = TextView(context)
        textView.text = tipText
        textView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(20).toFloat())
        // Two lines at most and a cap of 608 design units on width; longer text is cut off rather
        // than widening the banner.
        textView.maxLines = 2
        textView.maxWidth = getPx(UI_DESIGN_MAX_WIDTH)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = getPx(UI_DESIGN_ICON_AND_TIP_GAP)
        params.gravity = Gravity.CENTER_VERTICAL
        textView.gravity = Gravity.START
        textView.layoutParams = params
        return textView
    }

    /**
     * 创建Icon
     */
    private fun crateIcon(context: Context): ImageView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return runtimeDirector.invocationDispatch(7, this, context) as ImageView
        }
        val icon = ImageView(context)
        val drawable = DrawableUtils.getDrawable(
            context,
            "sdk/img/permission_tips_icon_default.png",
            getPx(UI_DESIGN_ICON_WIDTH), getPx(UI_DESIGN_ICON_HEIGHT)
        )
        // When the icon image is missing, a rounded solid square takes its place so the row keeps
        // its shape.
        if (drawable == null) {
            icon.setImageDrawable(
                RoundCorner(
                    0xFFFFFFFF.toInt(),
                    getPx(UI_DESIGN_DEFAULT_RADIUS)
                )
            )
        } else {
            icon.setImageDrawable(drawable)
        }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_VERTICAL
        icon.layoutParams = params
        return icon
    }

    /**
     * In portrait on a notched screen, top padding equals the status bar height so the banner sits
     * below it; on any other orientation the top padding goes back to zero.
     */
    private fun dealLiuhaiScrren() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }
        if (LiuHaiScreenUtils.getDisplayRotation(activity) === LiuHaiScreenUtils.DisplayOrientation.PORTRAIT_0) {
            var statusBarHeightPx = 0
            if (com.landaRen.support.utils.LiuHaiScreenUtils.isLiuHaiScreen(activity)) {
                // A non-positive status bar height is treated as 0, which skips the update.
                statusBarHeightPx = activity.run {
                     ScreenUtils.getStatusBarHeight(this)
                }.takeIf { it > 0 } ?: 0
            }
            // Only updates when the padding actually changes, which avoids a relayout on every
            // attach or configuration change.
            if (statusBarHeightPx > 0 && paddingTop != statusBarHeightPx) {
                layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                setPadding(16, statusBarHeightPx, 16, 0)
                requestLayout()
                invalidate()
            }
        } else {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            setPadding(16, 0, 16, 0)
            requestLayout()
            invalidate()
        }
    }

    private fun getPx(uiPx: Int): Int {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return runtimeDirector.invocationDispatch(9, this, uiPx) as Int
        }
        return ScreenUtils.getDesignPx(context, uiPx)
    }

}
