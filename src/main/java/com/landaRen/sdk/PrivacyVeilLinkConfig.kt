/*
 * Keeps one flag from the combo config callbacks; it stays false until the config is ready.
 */
package com.landaRen.sdk

import com.landaren.combo.config.ComboProdConfig

/**
 * 云控里是否开启隐私遮罩链接，配置就绪后读取，失败时关闭
 */
object PrivacyVeilLinkConfig : ComboProdConfig.IConfigReadyCallback {

    const val KEY = "enable_privacy_veil_link"

    /**
     * Volatile, so a read on another thread sees the latest write.
     */
    @Volatile
    var enable: Boolean = false
        private set

    override fun whenReady(config: Map<String, Any>) {
        // Only a value whose text is "true" enables the link; a missing key or any other value
        // disables it.
        enable = config[KEY]?.toString() == "true"
    }

    override fun whenFail(config: Map<String, Any>) {
        enable = false
    }
}
