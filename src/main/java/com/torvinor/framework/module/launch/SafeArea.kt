package com.torvinor.framework.module.launch

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Every field defaults to 0, so omitted JSON keys yield zero; screen_width and screen_height give
 * the full extent beside the safe rectangle.
 */
data class SafeArea constructor(
    @SerializedName("x") val x: Int = 0,
    @SerializedName("y") val y: Int = 0,
    @SerializedName("safe_width") val safeWidth: Int = 0,
    @SerializedName("safe_height") val safeHeight: Int = 0,
    @SerializedName("screen_width") val screenWidth: Int = 0,
    @SerializedName("screen_height") val screenHeight: Int = 0
) {
    /**
     * Keys repeat the SerializedName strings so the map matches the JSON shape; slot 6 is used for
     * redirection.
     */
    fun toMap(): Map<String, Any> {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                6
            )
        ) {
            runtimeDirector.invocationDispatch(
                6, this, *ArrayHelper.EMPTY
            ) as Map<String, Any>
        } else mapOf(
            "x" to x,
            "y" to y,
            "safe_width" to safeWidth,
            "safe_height" to safeHeight,
            "screen_width" to screenWidth,
            "screen_height" to screenHeight
        )
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
