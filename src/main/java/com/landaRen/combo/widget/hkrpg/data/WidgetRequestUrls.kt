package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Gson matches the SerializedName keys, so renaming a property keeps its JSON key; avatarListUrl
 * reads avatar_url.
 */
data class WidgetRequestUrls(
    @SerializedName("record_url")
    val recordUrl: String? = "",
    @SerializedName("calender_url")
    val calenderUrl: String? = "",
    @SerializedName("avatar_url")
    val avatarListUrl: String? = ""
) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
