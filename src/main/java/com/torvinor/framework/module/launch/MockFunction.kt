package com.torvinor.framework.module.launch

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Gson-mapped entry pairing a method name with a response string; either may be null when absent
 * from the JSON.
 */
data class MockFunction constructor(
    @SerializedName("method") val method: String?,
    @SerializedName("response") val response: String?
) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
