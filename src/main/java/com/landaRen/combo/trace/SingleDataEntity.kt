package com.landaren.combo.trace

import com.torvinor.support.base.EnvHeaders
import com.torvinor.support.base.utils.DeviceUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import org.json.JSONObject
import java.util.Date

/**
 * Each instance captures time and device values once, at construction, so build a new one per
 * event rather than reusing it.
 */
internal class SingleDataEntity {

    @Expose
    @SerializedName(value = "tk_time")
    var tkTime: String? = tkTimeDataFormat.format(Date())

    @Expose
    @SerializedName(value = "tk_timestamp")
    var tkTimeStamp: Long? = Date().time

    @Expose
    @SerializedName(value = "client_type")
    var clientType: String = SDKInfo.getClientType().toString()

    @Expose
    @SerializedName(value = "sys_version")
    var sysVersion: String = DeviceUtils.getDeviceVersion()

    /**
     * Fields reading applicationContext need it initialized before any instance is created, or
     * construction throws.
     */
    @Expose
    @SerializedName(value = "game_version")
    val gameVersion: String = SDKInfo.getGameVersion(applicationContext)

    @Expose
    @SerializedName(value = "device_id")
    val deviceId: String = SDKInfo.deviceId()

    /**
     * A missing proxy or null fingerprint serializes as an empty string instead of being omitted.
     */
    @Expose
    @SerializedName(value = "device_fp")
    val deviceFp: String =
        DeviceFPProxy.getInstance()?.obtain().orEmpty()

    @Expose
    @SerializedName(value = "oaid")
    val oaid: String =
        ComboInternal.oaidInternal()?.getValidOAID().orEmpty()

    @Expose
    @SerializedName(value = "device_model")
    val deviceModel: String = DeviceUtils.getDeviceModel()

    @Expose
    @SerializedName(value = "device_name")
    val deviceName: String = DeviceUtils.getUserName(applicationContext)


    @Expose
    @SerializedName(value = "bundle_id")
    val bundleId: String = getPackageName()

    @Expose
    @SerializedName(value = "sdk_env")
    val sdkEnv: Int = EnvHeaders.getEnv().toInt()

    @Expose
    @SerializedName(value = "@timestamp")
    val timestamp: String = mTimestampDataFormat.format(Date())

    /**
     * Keys in params overwrite same-named fields from this entity, so caller values win over the
     * defaults.
     */
    fun toJson(params: Map<String, Any?>?): String {
        val result = JSONObject(GsonUtils.toString(this))
        params?.forEach {
            // putOpt skips entries whose key or value is null, leaving the entity's field in
            // place.
            result.putOpt(it.key, it.value)
        }
        return result.toString()
    }

    private fun getPackageName(): String {
        return applicationContext.applicationInfo.packageName
    }
}
