/*
 * Builds the JSON string stored for each monitoring event. Device, app and time fields are
 * collected first, and the caller's map is laid over them.
 */
package com.landaren.caldelio.monitor.monitor

import android.util.Log
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.Device
import java.util.Date
import org.json.JSONObject

class MonitorEntity {

    companion object {
        private const val TAG = "MonitorEntity"
    }

    fun toJson(data: Map<String, Any?>?): String {
        return try {
            val baseObj = hashMapOf<String, Any?>(
                KEY_KIBANA_CLIENT_TYPE to Device.clientType,
                KEY_KIBANA_OS_VERSION to Device.osVersion,
                KEY_KIBANA_DEVICE_ID to Device.deviceId,
                KEY_KIBANA_DEVICE_MODEL to Device.deviceModel,
                KEY_KIBANA_DEVICE_BRAND to Device.deviceBrand,
                KEY_KIBANA_DEVICE_MANUFACTURER to Device.deviceManufacturer,
                KEY_KIBANA_PACKAGE_NAME to Device.App.packageName,
                KEY_KIBANA_PACKAGE_VERSION_NAME to Device.App.appVersionName,
                KEY_KIBANA_TIME_STAMP to BaseUtils.mTimestampDataFormat.format(Date()),
                KEY_KIBANA_RECORD_LOG_TIME to BaseUtils.mRecordLogTimeDataFormat.format(Date()),
            )
            val obj = JSONObject(baseObj)
            // putOpt skips null values, and caller keys overwrite base fields with the same name.
            data?.forEach {
                obj.putOpt(it.key, it.value)
            }
            obj.toString()
        } catch (ex: Exception) {
            Log.e(TAG, "MonitorEntity to json error", ex)
            ""
        }
    }
}
