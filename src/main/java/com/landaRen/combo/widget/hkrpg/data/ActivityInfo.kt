package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON missing a field keeps these empty values rather than
 * null.
 */
data class ActivityInfo(
    @SerializedName("panel_id") val panelId: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("dark_icon") val darkIcon: String = "",
    @SerializedName("title") val title: List<StringSnap> = emptyList(),
    @SerializedName("progress") val progress: List<StringSnap> = emptyList(),
    @SerializedName("count_down") val countDown: List<StringSnap> = emptyList(),
)
