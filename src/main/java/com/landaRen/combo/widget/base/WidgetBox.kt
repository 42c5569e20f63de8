package com.landaren.combo.widget.base

import android.content.Context

object WidgetBox {

    const val KEY_BG_SETTING_DISABLE = "widget_calender_background_selected_disable"

    const val KEY_DATA_DISABLE = "widget_datas_disable"

    /**
     * With no stored box data this reports false, meaning not disabled.
     */
    fun bgSettingDisable(context: Context): Boolean {
        val boxData = WidgetSPUtils.getBoxData(context)
        return boxData?.bgSettingDisable ?: false
    }

    fun dataDisable(context: Context): Boolean {
        val boxData = WidgetSPUtils.getBoxData(context)
        return boxData?.dataDisable ?: false
    }
}
