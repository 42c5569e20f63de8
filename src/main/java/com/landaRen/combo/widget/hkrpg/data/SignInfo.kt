package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Every field has a default, so Kotlin adds a no-arg constructor and Gson leaves absent keys at
 * false or empty.
 */
data class SignInfo(
    @SerializedName("has_signed")
    val hasSigned: Boolean = false,
    @SerializedName("sign_url")
    val signUrl: String = "",
    @SerializedName("home_url")
    val homeUrl: String = "",
    @SerializedName("note_url")
    val noteUrl: String = "",
    @SerializedName("more_act_url")
    val moreActUrl: String = "",
    @SerializedName("game_record_url")
    val gameRecordUrl: String = ""
) {
    companion object {
        // Hotfix redirect hook, set by the runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
