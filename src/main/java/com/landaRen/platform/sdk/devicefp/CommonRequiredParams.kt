package com.landaren.platform.sdk.devicefp

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.landaren.platform.utilities.XDeviceUtils
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/**
 * 必选参数的实现
 */
abstract class CommonRequiredParams {

    /**
     * Maps each property key to the function that computes its value. Every call to
     * processExtensionParams refills it, so subclasses can add or replace entries by overriding
     * initParams.
     */
    val params = hashMapOf<String, (Context) -> Any?>()

    /**
     * 处理额外的参数
     */
    fun processExtensionParams(
        context: Context,
        propertiesList: ArrayList<String>
    ): HashMap<String, Any?> {

        // Runs before the lookup so that entries added by an overriding initParams are present.
        // Assigning the same keys again just overwrites them, so repeated calls do not grow the
        // map.
        initParams()

        val extendParams = HashMap<String, Any?>()

        // Keys with no registered function are skipped, so unknown names never appear in the
        // result. An empty list gives an empty map. A function that returns null still leaves its
        // key in the map, with a null value.
        propertiesList.forEach { property ->
            params[property]?.let { function ->
                extendParams[property] = function(context)
            }
        }
        return extendParams
    }

    /**
     * Subclasses overriding this should call super, or they lose every default key.
     */
    open fun initParams() {
        params["androidId"] = AndroidIdParam
        params["serialNumber"] = SerialNumberParam
        params["board"] = BoardParam
        params["brand"] = DeviceBrandParam
        params["hardware"] = HardwareParam
        params["cpuType"] = CpuTypeParam
        params["deviceType"] = DeviceTypeParam
        params["display"] = DeviceInternalVersionParam
        params["hostname"] = BuildHostParam
        params["manufacturer"] = ManufacturerParam
        params["productName"] = ProductNameParam
        params["model"] = ModelParam
        params["deviceInfo"] = DeviceInfoParam
        params["sdkVersion"] = SdkVersionParam
        params["osVersion"] = OsVersionParam
        params["devId"] = DevIdParam

        params["buildTags"] = BuildTagsParam
        params["buildType"] = BuildTypeParam
        params["buildUser"] = BuildUserParam
        params["buildTime"] = BuildTimeParam

        params["screenSize"] = ScreenSizeParam
        params["networkType"] = NetworkTypeParam

        params["vendor"] = OperatorTypeParam
        params["romCapacity"] = { _: Context -> bytesToMegabytes(XDeviceUtils.getTotalRomSpace()) }
        params["romRemain"] = { _: Context -> bytesToMegabytes(XDeviceUtils.getRomSpaceRemaining()) }
        params["ramCapacity"] = { _: Context -> bytesToMegabytes(Runtime.getRuntime().maxMemory()) }
        params["ramRemain"] = { _: Context ->
            bytesToMegabytes(getFreeMemorySize())
        }
        params["appMemory"] = { _: Context ->
            bytesToMegabytes(Runtime.getRuntime().maxMemory())
        }
        params["accelerometer"] = { context: Context ->
            syncGetSensorValues(context, Sensor.TYPE_ACCELEROMETER)
        }
        params["magnetometer"] =
            { context: Context -> syncGetSensorValues(context, Sensor.TYPE_MAGNETIC_FIELD) }
        params["gyroscope"] = { context: Context ->
            syncGetSensorValues(context, Sensor.TYPE_GYROSCOPE)
        }

        params["isRoot"] = IsRootedParam
        params["debugStatus"] = HasOpenDebugModeParam
        params["proxyStatus"] = IsProxyParam
        params["emulatorStatus"] = IsEmulatorParam
        params["isTablet"] = IsTabletDeviceParam
        params["simState"] = SimCardStateParam
        params["ui_mode"] = UiModeTypeParam
        params["sdCapacity"] = SdCardTotalSizeParam
        params["sdRemain"] = SdCardAvailableSizeParam
        params["hasKeyboard"] = HasPhysicalButtonsParam
        params["isMockLocation"] = IsMockLocationEnabledParam

        params["ringMode"] = PhoneRingModeParam
        params["isAirMode"] = IsAirplaneModeOnParam
        params["batteryStatus"] = BatteryStatusParam
        params["chargeStatus"] = BatteryChargingStatusParam
        params["appInstallTimeDiff"] = AppInstallTimeDiffParam
        params["appUpdateTimeDiff"] = AppUpdateTimeDiffParam
        params["deviceName"] = DeviceNameParam
        params["packageName"] = PackageNameParam
        params["packageVersion"] = PackageVersionParam
    }

    /**
     * Blocks the calling thread for up to 5 seconds per sensor. Returns "" if the sensor is
     * absent, if registration fails, or if any exception is thrown.
     */
    private fun syncGetSensorValues(context: Context, typeCode: Int): String {
        // A shared holder, so the listener can write the reading that this method later returns.
        val sensorValues = Ref.ObjectRef<String>()
        sensorValues.element = ""
        try {
            val sensorManager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensor: Sensor = sensorManager.getDefaultSensor(typeCode)
                ?: run {
                    EventReport.logger?.log("get_sensor_$typeCode", "failed", "sensor null")
                    // Returns early without registering, so there is nothing to unregister.
                    return sensorValues.element
                }
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            val listener: SensorEventListener =
                SensorValueListener(sensorValues, lock, condition)
            // Waits only if registration succeeded; otherwise it goes straight to unregistering
            // and returns "".
            if (sensorManager.registerListener(
                    listener,
                    sensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            ) {
                // 等待传感器回调数据，最多 5 秒
                lock.withLock {
                    // Returns when signalled or after the timeout; either way the value read is
                    // whatever the holder holds at that moment.
                    if (sensorValues.element.isEmpty()) condition.await(5, TimeUnit.SECONDS)
                }
            }
            // Runs on every path past registration, so the listener does not stay attached after a
            // timeout.
            sensorManager.unregisterListener(listener, sensor)
        } catch (e: Exception) {
            EventReport.logger?.log(
                "get_sensor_$typeCode",
                "failed",
                e.message.orEmpty()
            )
            e.printStackTrace()
        }
        return sensorValues.element
    }

    private fun getFreeMemorySize(): Long {
        // 计算App仍可申请的内存
        val runtime = Runtime.getRuntime()
        val dalvikTotal = runtime.totalMemory()
        val dalvikFree = runtime.freeMemory()
        // Max heap minus the heap in use. For example, with max 256 MB, total 64 MB and free 16
        // MB, the result is 256 − 48 = 208 MB.
        return runtime.maxMemory() - (dalvikTotal - dalvikFree)
    }

    /**
     * Integer division truncates, so 1,572,864 bytes gives "1". Zero or negative input gives
     * "unknown".
     */
    private fun bytesToMegabytes(bytes: Long): String {
        // if not positive, return "unknown" string
        return if (bytes <= 0) "unknown" else (bytes / 1024 / 1024).toString()
    }
}
