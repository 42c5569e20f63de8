package com.landaren.combo.widget.hkrpg.data

import android.graphics.Color
import com.google.gson.annotations.SerializedName

data class StarRailCalendarWidgetAvatarList(
    @SerializedName("avatar_list")
    val avatarList: List<AvatarInfo> = emptyList()
) {
    data class AvatarInfo(
        @SerializedName("avatar_base_type")
        val avatarBaseType: String = "",
        @SerializedName("background_pic")
        override var res: Any = "",
        @SerializedName("border_color")
        override val coverColorValue: String = "",
        @SerializedName("damage_type")
        val damageType: String = "",
        @SerializedName("element")
        val element: String = "",
        @SerializedName("icon_url")
        val iconUrl: String = "",
        @SerializedName("item_id")
        val itemId: String = "",
        @SerializedName("item_name")
        override val itemName: String = "",
        @SerializedName("rarity")
        val rarity: Int = 0
    ) : IBgInfo {
        /**
         * Transient, so Gson neither writes nor reads it, and every parsed item starts unselected.
         */
        @Transient
        override var isSelect: Boolean = false

        override val isDefault: Boolean get() = false

        fun isValid(): Boolean {
            // Color.parseColor throws on an unparsable border color, and runCatching turns that
            // into false. res must also be a non-blank String, and the name, color, base type and
            // damage type must be non-blank.
            return runCatching { Color.parseColor(coverColorValue) }
                .isSuccess && res is String && res.toString().isNotBlank() && itemName.isNotBlank()
                    && coverColorValue.isNotBlank() && avatarBaseType.isNotBlank() && damageType.isNotBlank()
        }
    }
}
