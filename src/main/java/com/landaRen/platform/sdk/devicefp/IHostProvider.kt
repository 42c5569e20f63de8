package com.landaren.platform.sdk.devicefp

/**
 * Gives the fingerprint service host for the environment last set.
 */
interface IHostProvider {
    fun setEnv(env: Env)

    fun getHost(): String
}
