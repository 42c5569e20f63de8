/*
 * Gives out a device id stored under its own preferences name, and makes a UUID only when no
 * non-empty value is stored.
 */
package com.landaren.platform.account.sdk.utils

import android.content.Context
import com.landaren.platform.utilities.PreferenceUtils
import java.util.UUID

internal object DeviceUtils {
    private const val SP_NAME = "porte_device"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * A random id made on first use and kept for the install.
     */
    @Synchronized
    fun getDeviceID(context: Context): String {
        // Synchronized, so two first calls in the process cannot save different ids. An empty
        // stored value is replaced, just like a missing one.
        val saved = PreferenceUtils.getString(context, SP_NAME, KEY_DEVICE_ID)
        if (!saved.isNullOrEmpty()) return saved
        val deviceId = UUID.randomUUID().toString()
        PreferenceUtils.saveString(context, SP_NAME, KEY_DEVICE_ID, deviceId)
        return deviceId
    }
}
