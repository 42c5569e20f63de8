package com.landaren.combo.attribution.appsFlyer.combo.config

import android.app.Application
import android.content.pm.PackageManager
import com.landaren.combo.attribution.appsFlyer.utils.AppsFlyerLogUtil

object ComboConfigHandler {
    fun analyzeComboAppsFlyerConfig(context: Application): String? {
        // Any failure, including a package-name lookup failure, yields null instead of an
        // exception, so callers only need a null check.
        return try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // If the manifest has no meta-data, metaData is null and the resulting exception is
            // caught below, so the method returns null.
            val appsFlyerDevKey = applicationInfo.metaData.getString("apps_flyer_dev_key")
            // A blank key counts as missing, so the caller never receives an empty string.
            if (appsFlyerDevKey.isNullOrEmpty()) {
                AppsFlyerLogUtil.e(
                    message = "Load module config failed",
                    stage = "module_config_load_failed",
                    error = "appsFlyerDevKey is null or empty",
                    tkCode = -1
                )
                null
            } else {
                AppsFlyerLogUtil.i(
                    message = "Load module config success",
                    stage = "module_config_load_success",
                )
                appsFlyerDevKey
            }
        } catch (e: Exception) {
            AppsFlyerLogUtil.e(
                message = "Unexpected error occurred while reading appsFlyerDevKey from AndroidManifest.xml",
                stage = "module_config_load_failed",
                error = e.message,
                tkCode = -1
            )
            null
        }
    }
}
