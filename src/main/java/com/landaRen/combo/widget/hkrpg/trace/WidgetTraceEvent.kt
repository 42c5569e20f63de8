package com.landaren.combo.widget.hkrpg.trace

import com.landaren.combo.tracer.ComboTraceEvent

/**
 * Every widget event shares the same fixed event id and category; only the stage tells them apart.
 */
class WidgetTraceEvent(stage: Int) : ComboTraceEvent(
    1052,
    "android_widget",
    -1,
    stage
) {
    companion object {
        // 创建小组件
        const val STAGE_CREATE = 1

        // 刷新小组件
        const val STAGE_REFRESH = 2

        // 小组件点击打开链接
        const val STAGE_OPEN_LINK = 4

        // 点击设置按钮
        const val STAGE_CLICK_SETTING = 5

        // 选中背景图片
        const val STAGE_BG_SELECTED = 6

        // 小组件移除
        const val STAGE_REMOVE = 7
    }
}
