package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import java.io.Serializable

/**
 * Serializable so it can be passed between components; ticket is the only mutable field, so it can
 * be replaced when refreshed.
 */
data class VerifyConfig(
    val mobile: String,
    val email: String,
    var ticket: String,
    val entity: PhoneLoginEntity
) : Serializable {
    companion object {
        // Hook set by the hotfix runtime to redirect calls into a patch.
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
