package com.landaren.combo.account

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * The default of 0 applies when "enable" is absent from the parsed JSON.
 */
data class LoginFlowConfig(
    @SerializedName("enable")
    val enable: Int = 0,
) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
