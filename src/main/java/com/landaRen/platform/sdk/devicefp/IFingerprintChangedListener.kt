package com.landaren.platform.sdk.devicefp

/**
 * Told on the main thread whenever a new fingerprint is stored.
 */
interface IFingerprintChangedListener {
    fun onDeviceFingerprintChange(deviceFp: String)
}
