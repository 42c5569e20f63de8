package com.torvinor.framework.module.launch

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Gson-mapped config; both lists may be null when the JSON omits "ignore_module" or
 * "mock_function".
 */
data class AutoTestMock constructor(
    @SerializedName("ignore_module") val ignoreModule: ArrayList<String>?,
    @SerializedName("mock_function") val mockFunctions: ArrayList<MockFunction>?
) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
