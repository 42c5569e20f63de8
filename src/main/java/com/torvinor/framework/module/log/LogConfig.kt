package com.torvinor.framework.module.log

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Logging stays off unless enable is exactly 1, with Info as the default level.
 */
data class LogConfig(
    @SerializedName("enable")
    val enable: Int = 0,
    @SerializedName("level")
    val level: String = "Info"
) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
