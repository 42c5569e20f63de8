package com.torvinor.framework.drm

import com.torvinor.framework.drm.impl.ClientData
import com.torvinor.framework.drm.impl.LogicProcessor
import com.torvinor.framework.drm.impl.UpdateScheduler
import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.trace.H5LogProxy

/**
 * Holds the feature-gating state; init must run before isGray, since every lateinit field is read
 * there or in LogicProcessor.
 */
object DrmManager {
    lateinit var config: Map<String, Any>

    lateinit var clientData: ClientData

    lateinit var updateScheduler: UpdateScheduler

    lateinit var logicProcessor: LogicProcessor

    fun init() {
        ComboLog.i("DrmManager: init")
        try {
            // Starts empty so isGray answers false for every key until the first pulled config
            // replaces this map.
            config = mutableMapOf()
            clientData = ClientData()
            // Built before logicProcessor; its constructor queues the first config pull on the
            // worker thread.
            updateScheduler = UpdateScheduler()
            logicProcessor = LogicProcessor()
        } catch (t: Throwable) {
            ComboLog.e("DrmManager: init ex", t)
        }
    }

    fun isGray(key: String): Boolean {
        var result = false
        try {
            // Any failure, including an uninitialised field or a malformed config entry, is logged
            // and treated as not gray.
            result = logicProcessor.isGray(key)
        } catch (t: Throwable) {
            ComboLog.e("DrmManager: $key: isGray ex", t)
        }
        ComboLog.i("DrmManager: $key: isGray = $result")
        // Every check is reported, whether the result came from config or from the false default.
        addReport(key, result)
        return result
    }

    private fun addReport(key: String, result: Boolean) {
        try {
            H5LogProxy.recordEvent(
                hashMapOf(
                    "feature_id" to key,
                    "is_gray" to "$result",
                    "device_fp" to clientData.get("deviceFp"),
                    "manufacturer" to clientData.get("manufacturer"),
                    "sdk_version" to clientData.get("sdkVersion")
                )
            )
        } catch (t: Throwable) {
            ComboLog.e("DrmManager: $key: addReport ex", t)
        }
    }
}
