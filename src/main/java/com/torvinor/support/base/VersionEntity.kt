package com.torvinor.support.base

import com.google.gson.annotations.SerializedName

/**
 * The version of a downloadable resource (language texts...), as the server answers it and as it
 * is kept next to the downloaded copy.
 */
data class VersionEntity(
    @SerializedName("version")
    val version: Int = 0
)
