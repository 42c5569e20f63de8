package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Kinds of network connection: UNKNOWN, WIFI or MOBILE.
 */
enum class NetworkType {
    UNKNOWN, WIFI, MOBILE;

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
