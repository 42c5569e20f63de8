package com.landaren.combo.widget.hkrpg.utils

import android.content.Context
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.landaren.combo.widget.R
import com.landaren.combo.widget.hkrpg.data.StringSnap
import com.landaren.hotfix.runtime.patch.RuntimeDirector

// 公共视图创建相关逻辑
object StarRailViewUtils {

    /**
     * When this is set and reports a redirect for a method's index, that method passes its
     * arguments on and returns that result instead of running its own body. Each method here uses
     * its own index: 0, 1 or 2.
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * 功能函数：创建小部件的视图
     * @param context 上下文对象
     * @param data 显示的文本数据信息
     * @param textSizeSp 文本大小密度独立像素
     * @param lightColor 高亮颜色
     * @param normalColor 普通颜色
     * @param isAnyLight 是否全局高亮
     * @param needBold 是否需要加粗
     */
    fun createStringSnapView(
        context: Context,
        data: List<StringSnap>,
        textSizeSp: Float /*密度独立像素*/,
        @ColorRes lightColor: Int,
        @ColorRes normalColor: Int,
        isAnyLight: Boolean = false,
        needBold: Boolean = false,
        twoLine: Boolean = false
    ): RemoteViews {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(
                0, this, context, data, textSizeSp, lightColor,
                normalColor, isAnyLight, needBold, twoLine
            ) as RemoteViews
        }
        // The group highlight needs both the flag and at least one highlighted item, so an empty
        // list never highlights.
        val shouldHighlight = isAnyLight && data.any { it.isHighlight }
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.combo_widget_hkrpg_layout_left_container_snap_group
        )

        // In the joined two-line view, bold also follows the group highlight. The per-item path
        // below uses needBold alone.
        val finalNeedBold = needBold || shouldHighlight

        // Two-line mode uses the left-container item layouts. Otherwise the right-container ones
        // are used.
        val layoutBold =
            if (twoLine) R.layout.combo_widget_hkrpg_layout_left_container_snap_item_bold
            else R.layout.combo_widget_hkrpg_layout_right_container_snap_item_bold
        val layoutItem =
            if (twoLine) R.layout.combo_widget_hkrpg_layout_left_container_snap_item
            else R.layout.combo_widget_hkrpg_layout_right_container_snap_item

        // Two-line mode merges all items into one text view, so per-item highlight is lost and
        // only the group highlight switches to lightColor. An empty list still adds one view with
        // empty text.
        if (twoLine) {
            val content = data.joinToString("") { it.content }
            val remoteViewsItem = RemoteViews(
                context.packageName,
                if (!finalNeedBold) layoutItem else layoutBold
            )
            remoteViewsItem.setTextViewTextSize(
                R.id.tv_snap_title,
                TypedValue.COMPLEX_UNIT_SP,
                textSizeSp
            )
            if (shouldHighlight) {
                remoteViewsItem.setTextColor(
                    R.id.tv_snap_title,
                    ContextCompat.getColor(context, lightColor)
                )
            } else {
                remoteViewsItem.setTextColor(
                    R.id.tv_snap_title,
                    ContextCompat.getColor(context, normalColor)
                )
            }
            // Non-breaking spaces become plain spaces so the line may break there.
            remoteViewsItem.setTextViewText(R.id.tv_snap_title, content.replace("\u00a0", " "))
            remoteViews.addView(R.id.snap_group_container, remoteViewsItem)
            return remoteViews
        }

        // Each item becomes its own child view, added in list order. An empty list leaves the
        // container empty.
        data.map {
            val remoteViewsItem = RemoteViews(
                context.packageName,
                if (!needBold) layoutItem else layoutBold
            )

            remoteViewsItem.setTextViewTextSize(
                R.id.tv_snap_title,
                TypedValue.COMPLEX_UNIT_SP,
                textSizeSp
            )

            // An item is drawn in lightColor when the whole group is highlighted or when the item
            // itself is marked.
            val isItemHighlight = shouldHighlight || it.isHighlight

            if (!isItemHighlight) {
                // 是否是高亮
                remoteViewsItem.setTextColor(
                    R.id.tv_snap_title,
                    ContextCompat.getColor(context, normalColor)
                )
            } else {
                remoteViewsItem.setTextColor(
                    R.id.tv_snap_title,
                    ContextCompat.getColor(context, lightColor)
                )
            }

            remoteViewsItem.setTextViewText(R.id.tv_snap_title, it.content.replace("\u00a0", " "))

            remoteViews.addView(R.id.snap_group_container, remoteViewsItem)
        }
        return remoteViews
    }

    /**
     * 功能函数：创建小部件的视图
     * @param context 上下文对象
     * @param data 显示的文本数据信息
     * @param textSizeSp 文本大小密度独立像素
     * @param normalColor 普通颜色
     * @param isAnyLight 是否全局高亮
     */
    fun createStringSnapViewCalendar(
        context: Context,
        data: List<StringSnap>,
        textSizeSp: Float /*密度独立像素*/,
        @ColorRes normalColor: Int,
        isAnyLight: Boolean = false,
        twoLine: Boolean = false
    ): RemoteViews {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(
                1, this, context, data, textSizeSp,
                normalColor, isAnyLight, twoLine
            ) as RemoteViews
        }
        // Calendar variant: the result is always one joined text view drawn in normalColor. The
        // group highlight only swaps in the bold layout.
        val shouldHighlight = isAnyLight && data.any { it.isHighlight }
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.combo_widget_hkrpg_layout_left_container_snap_group
        )

        val content = data.joinToString("") { it.content }
        val layoutBold =
            if (twoLine) R.layout.combo_widget_hkrpg_layout_left_container_snap_item_bold
            else R.layout.combo_widget_hkrpg_layout_right_container_snap_item_bold
        val layoutItem =
            if (twoLine) R.layout.combo_widget_hkrpg_layout_left_container_snap_item
            else R.layout.combo_widget_hkrpg_layout_right_container_snap_item
        val remoteViewsItem = RemoteViews(
            context.packageName,
            if (!shouldHighlight) layoutItem else layoutBold
        )
        remoteViewsItem.setTextViewTextSize(
            R.id.tv_snap_title,
            TypedValue.COMPLEX_UNIT_SP,
            textSizeSp
        )
        remoteViewsItem.setTextColor(
            R.id.tv_snap_title,
            ContextCompat.getColor(context, normalColor)
        )
        remoteViewsItem.setTextViewText(R.id.tv_snap_title, content.replace("\u00a0", " "))
        remoteViews.addView(R.id.snap_group_container, remoteViewsItem)

        return remoteViews
    }

    /**
     * 功能函数：创建小部件的视图(UP池单个卡池信息视图)
     * @param context 上下文对象
     * @param data 显示的文本数据信息
     * @param textSizeSp 文本大小密度独立像素
     * @param normalColor 普通颜色
     * @param isAnyLight 是否全局高亮
     */
    fun createStringSnapViewSingleCardPool(
        context: Context,
        data: List<StringSnap>,
        textSizeSp: Float /*密度独立像素*/,
        @ColorRes normalColor: Int,
        isAnyLight: Boolean = false
    ): RemoteViews {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(
                2, this, context, data, textSizeSp,
                normalColor, isAnyLight
            ) as RemoteViews
        }
        // This works like the calendar variant but with the single-card-pool layouts and no
        // two-line choice. Highlight only picks the bold layout, and the colour stays normalColor.
        val shouldHighlight = isAnyLight && data.any { it.isHighlight }
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.combo_widget_hkrpg_layout_left_container_snap_group
        )

        val content = data.joinToString("") { it.content }
        val remoteViewsItem = RemoteViews(
            context.packageName,
            if (shouldHighlight) {
                R.layout.combo_widget_hkrpg_layout_single_cardpool_snap_item_bold
            } else {
                R.layout.combo_widget_hkrpg_layout_single_cardpool_snap_item
            }
        )
        remoteViewsItem.setTextViewTextSize(
            R.id.tv_snap_title,
            TypedValue.COMPLEX_UNIT_SP,
            textSizeSp
        )

        remoteViewsItem.setTextColor(
            R.id.tv_snap_title,
            ContextCompat.getColor(context, normalColor)
        )
        remoteViewsItem.setTextViewText(R.id.tv_snap_title, content.replace("\u00a0", " "))
        remoteViews.addView(R.id.snap_group_container, remoteViewsItem)

        return remoteViews
    }
}
