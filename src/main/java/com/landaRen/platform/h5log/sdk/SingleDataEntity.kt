package com.landaren.platform.h5log.sdk

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaren.platform.utilities.JsonHelper
import java.util.Date
import org.json.JSONObject

class SingleDataEntity(baseParams: BaseParams?) {

    // 错码
    @SerializedName("tk_code")
    @Expose
    var tkCode: Int = 0

    @SerializedName("tk_message")
    @Expose
    var tkMessage = ""

    @SerializedName("tk_time")
    @Expose
    var tkTime: String? = mRecordLogTimeDataFormat.format(Date())

    @SerializedName("tk_timestamp")
    @Expose
    var tkTimeStamp: Long? = Date().time

    // 操作系统
    @SerializedName("client_type")
    @Expose
    var clientType: String? = baseParams?.clientType

    // 操作系统版本
    @SerializedName("sys_version")
    @Expose
    var sysVersion: String? = baseParams?.sysVersion

    // 设备id
    @SerializedName("device_id")
    @Expose
    val deviceId: String? = baseParams?.deviceId

    // 设备指纹
    @SerializedName("device_fp")
    @Expose
    val deviceFp: String? = baseParams?.deviceFp

    // 设备型号
    @SerializedName("device_model")
    @Expose
    val deviceModel: String? = baseParams?.deviceModel

    // 设备名称
    @SerializedName("device_name")
    @Expose
    val deviceName: String? = baseParams?.deviceName

    // 应用包名
    @SerializedName("bundle_id")
    @Expose
    val bundleId: String? = baseParams?.packageName

    // 应用id
    @SerializedName("app_id")
    @Expose
    val appId: String? = baseParams?.appId

    // 应用版本号
    @SerializedName("app_version")
    @Expose
    val appVersion: String? = baseParams?.appVersion

    // 游戏code
    @SerializedName("game_biz")
    @Expose
    val gameBiz: String? = baseParams?.gameBiz

    // sdk 环境
    @SerializedName("sdk_env")
    @Expose
    val sdkEnv: String? = baseParams?.sdkEnv

    // sdk 版本号
    @SerializedName("sdk_version")
    @Expose
    val sdkVersion: String? = baseParams?.sdkVersion

    //业务自定义参数
    fun toJson(data: Map<String, Any?>?): String {
        // The entity is serialized through JsonHelper first, so only the annotated fields are
        // included. Entries in data are then added on top.
        val jsonObject = JSONObject(
            JsonHelper.toJSONString(
                this
            )
        )
        data?.let {
            for ((key, value) in it.entries) {
                // putOpt skips a null key or value. A null module or function is therefore left
                // out, and an existing field keeps its value.
                jsonObject.putOpt(key, value)
            }
        }
        return jsonObject.toString()
    }
}
