package com.torvinor.support.base

import com.landaren.combo.common.ComboNetClient

/**
 * The environment the game set (as its number in text, "0" = release) and the common request
 * headers that go with it.
 */
object EnvHeaders {

    /** Env numbers of the development environments (cn and os). */
    private val DEV_ENVS = setOf("1", "3", "6", "7")

    @Volatile
    private var env: String = "0"

    @JvmStatic
    fun getEnv(): String = env

    @JvmStatic
    fun setEnv(env: String?) {
        if (!env.isNullOrBlank()) {
            this.env = env.trim()
        }
    }

    @JvmStatic
    fun isDev(): Boolean = env in DEV_ENVS

    /** The SDK's common headers added to the given ones (which win on a clash). */
    @JvmStatic
    @JvmOverloads
    fun getHeader(header: MutableMap<String, String> = HashMap()): MutableMap<String, String> {
        val result = HashMap<String, String>(ComboNetClient.httpHeader)
        result.putAll(header)
        return result
    }
}
