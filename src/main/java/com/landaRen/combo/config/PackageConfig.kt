package com.landaren.combo.config

import android.content.Context
import org.json.JSONObject

/**
 * combo service package config
 */
class PackageConfig(context: Context) {


    companion object {
        const val ACCOUNT_MODULE = "account-mdk-cn"
        const val HOTFIX = "combo-hotfix"
        const val WEBVIEW = "webview"
        const val NOTICE_MODULE = "NoticeModule"
        const val PACKAGE_CONFIG_NAME = "sdk/package_config.json"
    }

    /**
     * Read and parsed once, on first access, then reused; a missing asset or malformed JSON throws
     * here.
     */
    private val packageConfigValue by lazy {
        context.assets.open(PACKAGE_CONFIG_NAME).bufferedReader().use {
            return@lazy JSONObject(it.readText())
        }
    }

    private fun getPackageConfig() = packageConfigValue

    fun packageConfig() = getPackageConfig()

    /**
     * Falls back to an empty object when the key is absent or its value is not an object, so
     * callers never get null.
     */
    fun accountConfig(): JSONObject = getPackageConfig().opt(ACCOUNT_MODULE) as? JSONObject
            ?: JSONObject()

    fun hotFixConfig(): JSONObject = getPackageConfig().opt(HOTFIX) as? JSONObject
            ?: JSONObject()

    fun webViewConfig(): JSONObject = getPackageConfig().opt(WEBVIEW) as? JSONObject
            ?: JSONObject()

    fun noticeConfig(): JSONObject = getPackageConfig().opt(NOTICE_MODULE) as? JSONObject
            ?: JSONObject()

}
