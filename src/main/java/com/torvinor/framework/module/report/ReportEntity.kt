package com.torvinor.framework.module.report

import com.google.gson.annotations.SerializedName

/**
 * One game event as the tracking server takes it: the envelope (time, application, message id)
 * and the upload content. ReportHandler fills it; ReportWorker adds the device fields before the
 * upload.
 */
class ReportEntity {
    @SerializedName("event_time")
    var eventTime: String = ""

    @SerializedName("application_id")
    var applicationId: Int = -1

    @SerializedName("application_name")
    var applicationName: String = ""

    @SerializedName("msg_id")
    var msgId: String = ""

    @SerializedName("upload_content")
    var uploadContent: UploadContent? = null
}

class UploadContent {
    @SerializedName("event_time_ms")
    var eventTimeMs: String = ""

    @SerializedName("device_info")
    var deviceInfo: DeviceInfo? = null

    @SerializedName("user_info")
    var userInfo: UserInfo? = null

    @SerializedName("version_info")
    var versionInfo: VersionInfo? = null

    @SerializedName("log_info")
    var logInfo: LogInfo? = null
}

class DeviceInfo {
    @SerializedName("ip")
    var ip: String = ""

    @SerializedName("third_party_ip")
    var thirdPartyIp: String = ""

    @SerializedName("device_id")
    var deviceId: String = ""

    @SerializedName("device_name")
    var deviceName: String = ""

    @SerializedName("device_model")
    var deviceModel: String = ""

    @SerializedName("bundle_id")
    var bundleId: String = ""

    @SerializedName("os")
    var os: String = ""

    @SerializedName("plat")
    var plat: String = ""

    @SerializedName("register_cps")
    var registerCps: String = ""

    @SerializedName("current_cps")
    var currentCps: String = ""

    @SerializedName("oaid")
    var oaid: String = ""

    @SerializedName("idfa")
    var idfa: String = ""

    @SerializedName("ram_remaining")
    var ramRemaining: Long = 0

    @SerializedName("ram_capacity")
    var ramCapacity: Long = 0

    @SerializedName("isp")
    var isp: String = ""

    @SerializedName("network_type")
    var networkType: String = ""

    @SerializedName("device_fp")
    var deviceFp: String = ""

    @SerializedName("device_sci_x")
    var deviceSciX: Int = 0

    @SerializedName("device_sci_y")
    var deviceSciY: Int = 0

    @SerializedName("processor_count")
    var processorCount: Int = 0

    @SerializedName("processor_type")
    var processorType: String = ""

    @SerializedName("channel_subid")
    var channelSubid: Int = 0

    @SerializedName("channel_subid_int")
    var channelSubidInt: Int = 0
}

class UserInfo {
    @SerializedName("uid")
    var uid: String = ""

    @SerializedName("level")
    var level: String = ""

    @SerializedName("account_type")
    var accountType: String = ""

    @SerializedName("open_id")
    var openId: String = ""

    @SerializedName("tag")
    var tag: String = ""
}

class VersionInfo {
    @SerializedName("client_version")
    var clientVersion: String = ""

    @SerializedName("sdk_env")
    var sdkEnv: Int = 0

    @SerializedName("sdk_version")
    var sdkVersion: String = ""

    @SerializedName("log_version")
    var logVersion: String = ""
}

class LogInfo {
    @SerializedName("region")
    var region: String = ""

    @SerializedName("action_id")
    var actionId: Int = -1

    @SerializedName("action_name")
    var actionName: String = ""

    @SerializedName("c_body")
    var cBody: String = ""

    @SerializedName("log_time")
    var logTime: String = ""

    @SerializedName("platform_type")
    var platformType: String = ""
}
