package com.landaren.caldelio.utils.native_

import com.google.gson.annotations.SerializedName

/**
 * Serialized with Gson into the JSON handed to native setConfig, so each SerializedName is the key
 * the native side sees. Fields left null are omitted by default Gson, so an unset value sends no
 * key rather than an empty one.
 */
class CaldelioConfig {
    @SerializedName("app_id")
    private var appId: String? = null

    @SerializedName("device_id")
    private var deviceId: String? = null

    @SerializedName("user_id")
    private var userId: String? = null

    @SerializedName("lifecycle_id")
    private var lifecycleId: String? = null

    @SerializedName("package_name")
    private var packageName: String? = null

    @SerializedName("app_version")
    private var appVersion: String? = null

    @SerializedName("a_id")
    private var aId: String? = null

    @SerializedName("device_name")
    private var deviceName: String? = null

    @SerializedName("device_model")
    private var deviceModel: String? = null

    @SerializedName("platform")
    private var platform: String? = null

    @SerializedName("cpu_architecture")
    private var cpuArchitecture: String? = null

    @SerializedName("rom")
    private var rom: String? = null

    @SerializedName("is_root")
    private var isRoot: Boolean? = null

    @SerializedName("brand")
    private var brand: String? = null

    @SerializedName("user_device_id")
    private var userDeviceId: String? = null

    @SerializedName("channel")
    private var channel: String? = null

    @SerializedName("region")
    private var region: String? = null

    @SerializedName("area")
    private var area: String? = null

    @SerializedName("symbol_id")
    private var symbolId: String? = null

    @SerializedName("compile_type")
    private var compileType: String? = null

    @SerializedName("use_device_name")
    private var useDeviceName: Boolean? = null

    @SerializedName("system_version")
    private var systemVersion: String? = null

    /**
     * Not serialized under a custom name and read only by the wrapper's init, which turns on
     * area-sensitive mode before the config is sent; changing it after init has no effect on that
     * mode.
     */
    private var areaSensitive = false

    /**
     * Every setter returns this so calls can be chained; the same object can be passed to
     * setConfig again after later changes.
     */
    fun setAreaSensitive(areaSensitive: Boolean): CaldelioConfig {
        this.areaSensitive = areaSensitive
        return this
    }

    fun isAreaSensitive(): Boolean {
        return areaSensitive
    }

    fun setAppVersion(appVersion: String): CaldelioConfig {
        this.appVersion = appVersion
        return this
    }

    fun setPackageName(packageName: String): CaldelioConfig {
        this.packageName = packageName
        return this
    }

    fun setChannel(channel: String): CaldelioConfig {
        this.channel = channel
        return this
    }

    fun setAppId(appId: String): CaldelioConfig {
        this.appId = appId
        return this
    }

    fun setRegion(region: String): CaldelioConfig {
        this.region = region
        return this
    }

    fun setArea(area: String): CaldelioConfig {
        this.area = area
        return this
    }

    fun setUserDeviceId(userDeviceId: String): CaldelioConfig {
        this.userDeviceId = userDeviceId
        return this
    }

    fun setUserId(userId: String): CaldelioConfig {
        this.userId = userId
        return this
    }

    fun setSymbolId(symbolId: String): CaldelioConfig {
        this.symbolId = symbolId
        return this
    }

    fun setDeviceId(deviceId: String): CaldelioConfig {
        this.deviceId = deviceId
        return this
    }

    fun setAId(aId: String): CaldelioConfig {
        this.aId = aId
        return this
    }

    fun setLifecycleId(lifecycleId: String): CaldelioConfig {
        this.lifecycleId = lifecycleId
        return this
    }

    fun setDeviceName(deviceName: String): CaldelioConfig {
        this.deviceName = deviceName
        return this
    }

    fun setPlatform(platform: String): CaldelioConfig {
        this.platform = platform
        return this
    }

    fun setCpuArchitecture(cpuArchitecture: String): CaldelioConfig {
        this.cpuArchitecture = cpuArchitecture
        return this
    }

    fun setRom(rom: String): CaldelioConfig {
        this.rom = rom
        return this
    }

    /**
     * Boxed Boolean so that an unset flag is left out of the JSON instead of being sent as false.
     */
    fun setIsRoot(isRoot: Boolean): CaldelioConfig {
        this.isRoot = isRoot
        return this
    }

    fun setBrand(brand: String): CaldelioConfig {
        this.brand = brand
        return this
    }

    fun setDeviceModel(deviceModel: String): CaldelioConfig {
        this.deviceModel = deviceModel
        return this
    }

    fun setCompileType(compileType: String): CaldelioConfig {
        this.compileType = compileType
        return this
    }

    /**
     * Boxed like isRoot: unset means the key is absent, not false.
     */
    fun setUseDeviceName(useDeviceName: Boolean): CaldelioConfig {
        this.useDeviceName = useDeviceName
        return this
    }

    fun setSystemVersion(systemVersion: String): CaldelioConfig {
        this.systemVersion = systemVersion
        return this
    }

}
