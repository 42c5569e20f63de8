package com.landaren.platform.sdk.devicefp

/**
 * Holds the logger the SDK's events go to; with none set, events are dropped.
 */
object EventReport {
    var logger: IDeviceFingerLogger? = null
        @JvmName("logger") get
        @JvmName("logger") set

    fun getLogger(): IDeviceFingerLogger? = logger

    fun setLogger(logger: IDeviceFingerLogger?) {
        this.logger = logger
    }
}
