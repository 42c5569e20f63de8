package com.torvinor.module.platform.data

import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.config.EnvConfig

class SDKData private constructor() {
    var userData: UserData? = null
    val gameData: GameData = GameData()
    var initData: InitData = InitData()
    /**
     * This is read from ConfigCenter on every access, so it reflects a config switch immediately
     * and is never cached.
     */
    val channelParams: EnvConfig
        get() = ConfigCenter.currentConfig()

    /**
     * The holder object is created lazily on first access, and JVM class initialisation makes that
     * thread-safe, so there is only one SDKData.
     */
    private object SDKDataHolder {
        val holder: SDKData = SDKData()
    }

    companion object {
        const val SPLASH_NAME = "sdk_splash.png"

        /**
         * The private constructor leaves this as the only way to get an SDKData.
         */
        @JvmField
        val instance: SDKData = SDKDataHolder.holder

        @JvmStatic
        fun getInstance(): SDKData = instance
    }
}
