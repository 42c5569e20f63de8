package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName

/**
 * One segment of a StarRailCardPool title; absent keys give empty, unhighlighted text.
 */
data class StringSnap(
    @SerializedName("content")
    val content: String = "",
    @SerializedName("is_highlight")
    val isHighlight: Boolean = false,
)
