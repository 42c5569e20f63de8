/*
 * Maps the environment last set to a CN fingerprint host; each _OS value shares the host of its CN
 * counterpart.
 */
package com.landaren.platform.sdk.devicefp.cn

import com.landaren.platform.sdk.devicefp.Env
import com.landaren.platform.sdk.devicefp.IHostProvider

/**
 * Fingerprint service hosts of the CN region.
 */
object CnNetHost : IHostProvider {
    /**
     * Stays RELEASE until setEnv is called.
     */
    private var env: Env = Env.RELEASE

    override fun setEnv(env: Env) {
        this.env = env
    }

    override fun getHost(): String = when (env) {
        Env.RELEASE, Env.RELEASE_OS -> "https://public-data-api.example"
        Env.PRE, Env.PRE_OS -> "https://pre-public-data-api.example"
        // Every DEV and PTS environment shares one host.
        Env.DEV, Env.PTS, Env.DEV_OS, Env.PTS_OS -> "https://devapi-takumi.example"
    }
}
