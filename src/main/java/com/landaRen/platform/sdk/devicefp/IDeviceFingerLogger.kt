package com.landaren.platform.sdk.devicefp

/**
 * Receives the fingerprint SDK's progress events.
 */
interface IDeviceFingerLogger {
    fun log(event: String, result: String, msg: String)
}
