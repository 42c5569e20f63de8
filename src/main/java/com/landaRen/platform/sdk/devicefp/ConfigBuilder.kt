package com.landaren.platform.sdk.devicefp

/**
 * Setters return the builder so calls can be chained before build().
 */
class ConfigBuilder internal constructor(
    private val appName: String,
) {

    var deviceId: String = ""
        private set

    /**
     * Defaults to an empty string rather than null, so an unset value reaches Config as "".
     */
    var sourceDeviceId: String? = ""
        private set

    var sdkVersion: String? = ""
        private set

    /**
     * Platform defaults to "2" and env to RELEASE when the caller sets nothing.
     */
    var platform: String = "2"
        private set

    var env: Env = Env.RELEASE
        private set

    var initOAID: Boolean = true
        private set

    fun deviceId(deviceId: String): ConfigBuilder {
        this.deviceId = deviceId
        return this
    }

    fun sourceDeviceId(sourceDeviceId: String?): ConfigBuilder {
        this.sourceDeviceId = sourceDeviceId
        return this
    }

    fun sdkVersion(sdkVersion: String?): ConfigBuilder {
        this.sdkVersion = sdkVersion
        return this
    }

    fun platform(platform: String): ConfigBuilder {
        this.platform = platform
        return this
    }

    fun env(env: Env): ConfigBuilder {
        this.env = env
        return this
    }

    fun initOAID(initOAID: Boolean): ConfigBuilder {
        this.initOAID = initOAID
        return this
    }

    /**
     * deviceId stays "" if deviceId() was never called; no check is made here.
     */
    fun build(): Config {
        return Config(
            appName,
            deviceId,
            platform,
            env,
            sourceDeviceId,
            sdkVersion,
            initOAID,
        )
    }
}
