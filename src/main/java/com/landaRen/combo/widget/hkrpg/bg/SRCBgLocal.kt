package com.landaren.combo.widget.hkrpg.bg

import android.content.Context
import com.landaren.combo.widget.R
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.hkrpg.data.IBgInfo
import com.landaren.combo.widget.hkrpg.data.LocalBgInfo
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetAvatarList

object SRCBgLocal {

    val defaultBgResId: Int =
        R.drawable.combo_widget_hkrpg_calendar_bg

    val defaultCoverColor: String =
        "#2A1845"

    /**
     * Only the name is set; other LocalBgInfo fields keep their constructor defaults.
     */
    fun getDefault(defaultName: String): IBgInfo =
        LocalBgInfo(
            itemName = defaultName
        )

    // Falls back to the local default background when no avatar is cached
    fun getCacheOrDefault(context: Context, defaultName: String): IBgInfo =
        WidgetSPUtils.getAvatarInfo(context) ?: getDefault(defaultName)

    /**
     * Reads the same cache as getCacheOrDefault but applies no fallback, so null means no avatar
     * is cached.
     */
    fun getRemoteCache(context: Context): StarRailCalendarWidgetAvatarList.AvatarInfo? =
        WidgetSPUtils.getAvatarInfo(context)

}
