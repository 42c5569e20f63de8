/*
 * Gson models of one report event: top-level identity fields plus upload_content, which nests
 * device, user, version and log sections, each serialized under its snake_case key.
 */
package com.landaren.platform.account.sdk.report

import com.google.gson.annotations.SerializedName

/**
 * One event as it is stored and uploaded to the log server.
 */
internal class ReportEntity {
    /**
     * Stored as text, so whatever format the caller writes is sent unchanged.
     */
    @SerializedName("event_time")
    var eventTime: String = ""

    @SerializedName("application_id")
    var applicationId: Long = 0

    @SerializedName("application_name")
    var applicationName: String = ""

    @SerializedName("msg_id")
    var msgId: String = ""

    /**
     * Null by default, and Gson leaves null fields out of its JSON unless serializeNulls is set,
     * so an unset section is simply absent.
     */
    @SerializedName("upload_content")
    var uploadContent: UploadContent? = null
}

/**
 * Groups the four sections, and each may be left null on its own.
 */
internal class UploadContent {
    @SerializedName("device_info")
    var deviceInfo: DeviceInfo? = null

    @SerializedName("user_info")
    var userInfo: UserInfo? = null

    @SerializedName("version_info")
    var versionInfo: VersionInfo? = null

    @SerializedName("log_info")
    var logInfo: LogInfo? = null
}

internal class DeviceInfo {
    @SerializedName("client_type")
    var clientType: String? = null

    @SerializedName("device_id")
    var deviceId: String? = null

    @SerializedName("source_device_id")
    var sourceDeviceId: String? = null

    @SerializedName("device_fp")
    var deviceFp: String? = null

    @SerializedName("device_name")
    var deviceName: String? = null

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("device_model")
    var deviceModel: String? = null

    @SerializedName("bundle_id")
    var bundleId: String? = null

    @SerializedName("register_cps")
    var registerCPS: String? = null

    @SerializedName("ip")
    var ip: String? = null

    @SerializedName("cps")
    var cps: String? = null

    @SerializedName("isp")
    var isp: String? = null

    /**
     * Int fields default to 0, so an unset value is sent as 0 rather than left out.
     */
    @SerializedName("sci_x")
    var sciX: Int = 0

    @SerializedName("sci_y")
    var sciY: Int = 0

    @SerializedName("system_info")
    var systemInfo: String? = null
}

/**
 * accountType, userId and channelId default to 0 and are always serialized, while the string ids
 * may be absent.
 */
internal class UserInfo {
    @SerializedName("account_type")
    var accountType: Int = 0

    @SerializedName("user_id")
    var userId: Long = 0

    @SerializedName("account_id")
    var accountId: String? = null

    @SerializedName("mid")
    var mid: String? = null

    @SerializedName("channel_id")
    var channelId: Int = 0
}

internal class VersionInfo {
    @SerializedName("client_version")
    var clientVersion: String? = null

    @SerializedName("sdk_version")
    var sdkVersion: String? = null

    @SerializedName("log_version")
    var logVersion: String? = null
}

/**
 * cBody is a String, so structured content must be serialized before it is set.
 */
internal class LogInfo {
    @SerializedName("action_id")
    var actionId: Int = 0

    @SerializedName("action_name")
    var actionName: String? = null

    @SerializedName("c_body")
    var cBody: String? = null

    @SerializedName("log_time")
    var logTime: String? = null
}
