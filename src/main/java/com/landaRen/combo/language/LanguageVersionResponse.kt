package com.landaren.combo.language

import com.google.gson.annotations.SerializedName

/**
 * The newest version of each language's strings on the server; 0 when the server has none.
 */
data class LanguageVersionResponse(
    @SerializedName("cn") val cN: Int = 0,
    @SerializedName("os") val os: Int = 0,
    @SerializedName("zh-tw") val zhTw: Int = 0,
    @SerializedName("en") val en: Int = 0,
    @SerializedName("fr") val fr: Int = 0,
    @SerializedName("de") val de: Int = 0,
    @SerializedName("es") val es: Int = 0,
    @SerializedName("pt") val pt: Int = 0,
    @SerializedName("ru") val ru: Int = 0,
    @SerializedName("ja") val ja: Int = 0,
    @SerializedName("ko") val ko: Int = 0,
    @SerializedName("th") val th: Int = 0,
    @SerializedName("vi") val vi: Int = 0,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("it") val it: Int = 0,
    @SerializedName("tr") val tr: Int = 0
)
