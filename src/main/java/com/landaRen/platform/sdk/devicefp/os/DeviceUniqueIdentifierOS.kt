/*
 * Supplies the OS region's parts to the shared fingerprint base: the common property set, the
 * OsNetHost host provider and the OS type constant.
 */
package com.landaren.platform.sdk.devicefp.os

import com.landaren.platform.sdk.devicefp.AbstractDeviceUniqueIdentifier
import com.landaren.platform.sdk.devicefp.CommonRequiredParams
import com.landaren.platform.sdk.devicefp.Env
import com.landaren.platform.sdk.devicefp.IHostProvider
import com.landaren.platform.sdk.devicefp.SDKConstant

/**
 * The device fingerprint of the global (OS) region: the common properties, no OAID.
 */
object DeviceUniqueIdentifierOS : AbstractDeviceUniqueIdentifier<OsRequiredParams>() {

    /**
     * These getters return the same singleton objects on every read.
     */
    override val requiredParams: OsRequiredParams
        get() = OsRequiredParams

    override val hostProvider: IHostProvider
        get() = OsNetHost

    override val uniqueIdentifierType: String
        get() = SDKConstant.OS
}

/**
 * Adds nothing to the common properties.
 */
object OsRequiredParams : CommonRequiredParams()

/**
 * Fingerprint service hosts of the global region.
 */
object OsNetHost : IHostProvider {
    /**
     * Stays RELEASE until setEnv is called.
     */
    private var env: Env = Env.RELEASE

    override fun setEnv(env: Env) {
        this.env = env
    }

    override fun getHost(): String = when (env) {
        // In this region the pre-release environments use the release host.
        Env.RELEASE, Env.PRE, Env.RELEASE_OS, Env.PRE_OS -> "https://public-data-api-os.example"
        Env.DEV, Env.PTS, Env.DEV_OS, Env.PTS_OS -> "https://devapi-os.vendor-global.example"
    }
}
