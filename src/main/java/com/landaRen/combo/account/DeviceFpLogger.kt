/*
 * Forwards device fingerprint log events to two sinks. It writes an info log line, then records an
 * H5LogProxy event map tagged with module "devicefp" and the event, result and message.
 */
package com.landaren.combo.account

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.sdk.devicefp.IDeviceFingerLogger

class DeviceFpLogger : IDeviceFingerLogger {
    override fun log(event: String, result: String, msg: String) {

        // Exceptions thrown by either sink are caught and printed here instead of reaching the
        // caller.
        try {
            ComboLog.i("$event: $result $msg")
            val statMap = hashMapOf<String, String>()
            statMap["module"] = "devicefp"
            statMap["function"] = event
            statMap["code"] = result
            statMap["msg"] = msg
            H5LogProxy.recordEvent(statMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
