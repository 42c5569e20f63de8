package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName

data class StarRailCardPool(
    @SerializedName("avatar_list")
    val avatarInfo: List<AvatarInfo> = emptyList(),
    @SerializedName("title")
    val title: List<StringSnap> = emptyList(),
) {
    /**
     * Absent JSON keys leave the defaults: an empty icon URL and rarity 5.
     */
    data class AvatarInfo(
        @SerializedName("icon_url")
        val iconUrl: String = "",
        @SerializedName("rarity")
        val rarity: Int = 5,
    )
}
