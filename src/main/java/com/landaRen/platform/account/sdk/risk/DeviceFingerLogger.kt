package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.sdk.devicefp.IDeviceFingerLogger

/**
 * Sends the fingerprint SDK's progress to the account SDK's h5log.
 */
internal class DeviceFingerLogger : IDeviceFingerLogger {
    override fun log(event: String, result: String, msg: String) {
        PorteH5logUtils.report("devicefp", event, mapOf("result" to result, "msg" to msg))
    }
}
