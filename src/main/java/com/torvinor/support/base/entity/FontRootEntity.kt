package com.torvinor.support.base.entity

import com.google.gson.annotations.SerializedName

/**
 * The font list the server offers: each font file's name ("ja.ttf"), download url and md5.
 */
data class FontRootEntity(
    @SerializedName("fonts")
    val fonts: List<FontEntity>? = null
)

data class FontEntity(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("md5")
    val md5: String = ""
)
