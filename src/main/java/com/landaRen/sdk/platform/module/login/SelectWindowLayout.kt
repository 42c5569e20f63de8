package com.landaRen.sdk.platform.module.login

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.view.SelectView
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils

/**
 * Stacks the header SelectView, a divider and the caller's RecyclerView vertically, in that order.
 */
class SelectWindowLayout(context: Context, val account: Account, val listView: RecyclerView) :
    LinearLayout(context) {
    // 最上层的一个
    lateinit var selectView: SelectView

    init {
        initView()
    }

    private fun initView() {
        // 主视图，包括顶部的一个图标和底部的一个结合
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // 设置子视图依附模式，设置为竖直排序
        orientation = VERTICAL
        setBackgroundDrawable(
            DrawableUtils.createNinePatch(
                context, Icon.getIconPath("sdk/img/m_account_list_bg_default.png")
            )
        )
        // 顶部的一个图标视图
        selectView = SelectView(
            context,
            account.showName,
            account.loginNotice,
            account.icon,
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(
                    context, "sdk/img/lastlogin_up_default.png", getPx(32)
                ),
                DrawableUtils.getDrawable(
                    context, "sdk/img/lastlogin_up_pressed.png", getPx(32)
                )
            ),
            null,
            false
        )
        // The order of the child views sets the screen order: header on top, then the divider,
        // then the list.
        addView(selectView)
        // 添加一个分隔线
        addView(addDividerView())
        // 展示登录记录的 RecyclerView 列表
        addView(listView)
    }

    // 分隔线
    private fun addDividerView(): View {
        val divider = View(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, getPx(2))
        // The divider is 2 design px tall and inset 24 design px on each side, each converted by
        // getPx.
        lp.setMargins(getPx(24), 0, getPx(24), 0)
        divider.layoutParams = lp
        divider.setBackgroundColor(UIConfigCenter.Colors.LIST_STROKE)
        return divider
    }

    fun setClickListener(listener: () -> Unit) {
        // init assigns selectView, so this check only matters for calls made before initView
        // finishes.
        if (::selectView.isInitialized) {
            selectView.setRightClickListener {
                listener()
            }
        }
    }

    fun update(account: Account?) {
        // A null account leaves the header showing its current content.
        if (account == null) return
        if (::selectView.isInitialized) {
            selectView.setContent(account.showName, account.loginNotice, account.icon)
        }
    }

    /**
     * Converts a design-size value into pixels for the current screen.
     */
    private fun getPx(px: Int): Int {
        return ScreenUtils.getDesignPx(context, px)
    }
}
