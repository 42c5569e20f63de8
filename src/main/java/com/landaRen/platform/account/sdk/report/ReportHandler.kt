package com.landaren.platform.account.sdk.report

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.risk.RiskManager
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.XDeviceUtils
import java.util.UUID

/**
 * 事件上报处理类
 */
internal object ReportHandler {

    /**
     * Fields are filled from the JSON passed to reportEvent. eventId stays -1 when the key is
     * absent, which isNotEmpty treats as missing.
     */
    class PorteReportEntity {

        @SerializedName("event_id")
        @Expose
        var eventId: Int = -1

        @SerializedName("event_name")
        @Expose
        var eventName: String = ""

        @SerializedName("c_body")
        @Expose
        var cBody: String = ""

        fun isNotEmpty(): Boolean {
            // Valid only when the event has an id and a name and setInfo has already supplied a
            // nonzero application id and a non-empty name. Until setInfo runs, every event is
            // rejected.
            return (eventId != -1 && baseInfo.applicationId.toInt() != 0 &&
                    !TextUtils.isEmpty(eventName) &&
                    !TextUtils.isEmpty(baseInfo.applicationName))
        }
    }

    class InfoEntity {
        var applicationId = 0L
        var applicationName: String = ""
        var clientVersion: String = ""

        /**
         * Merges instead of replacing. A null entity changes nothing, and blank name or version
         * fields keep their previous values. applicationId is always overwritten, so an absent id
         * resets it to 0.
         */
        fun copy(entity: InfoEntity?) {
            if (entity == null) return
            this.applicationId = entity.applicationId
            if (!TextUtils.isEmpty(entity?.applicationName)) {
                this.applicationName = entity?.applicationName ?: ""
            }
            if (!TextUtils.isEmpty(entity?.clientVersion)) {
                this.clientVersion = entity?.clientVersion ?: ""
            }
        }

    }

    /**
     * Shared by every report. It is filled by setInfo and read when each event is built.
     */
    val baseInfo = InfoEntity()

    /**
     *  设置基础信息
     */
    fun setInfo(params: String) {
        baseInfo.copy(JsonHelper.fromJSON(params, InfoEntity::class.java))
    }

    /**
     * 上报游戏相关的事件数据
     */
    fun reportEvent(params: String) {
        if (TextUtils.isEmpty(params)) return

        val porteReportEntity = JsonHelper.fromJSON(params, PorteReportEntity::class.java)
        // Covers unparseable JSON as well as events that fail isNotEmpty. Either way the event is
        // logged and dropped, so nothing is stored.
        if (porteReportEntity == null || !porteReportEntity.isNotEmpty()) {
            PorteLogUtils.reportError("report action error ,the params is empty")
            return
        }
        porteReportEntity.let {

            val reportEntity = ReportEntity()
            // Event time is in whole seconds. The same value is used for eventTime and logTime.
            val eventTimestamp = System.currentTimeMillis() / 1000

            reportEntity.eventTime = eventTimestamp.toString()
            reportEntity.applicationId = baseInfo.applicationId
            reportEntity.applicationName = baseInfo.applicationName
            // Pairs the device id with a random UUID so that every stored event has its own
            // message id.
            reportEntity.msgId = "${PorteInfo.deviceID}_${UUID.randomUUID()}"

            val content = UploadContent()
            // deviceInfo
            DeviceInfo().apply {
                clientType = PorteInfo.clientType
                deviceId = PorteInfo.deviceID
                sourceDeviceId = PorteInfo.sourceDeviceID
                deviceFp = RiskManager.getDeviceFp() // 获取设备指纹
                deviceName = PorteInfo.deviceName
                // Client type "28" maps to douyin_android and "27" to douyin_ios. Any other value,
                // null included, reports as android.
                platform = if (clientType == "28") "douyin_android"
                else if (clientType == "27") "douyin_ios"
                else "android"
                deviceModel = XDeviceUtils.getDeviceModel()
                bundleId = PorteInfo.packageName
                registerCPS = "" // 设备注册渠道号
                this.ip = ""
                this.cps = ""
                // Without an application context the operator cannot be queried, so the value
                // falls back to "unknown".
                this.isp = PorteInfo.applicationContext?.let { XDeviceUtils.getOperatorType(it) }
                    ?: "unknown"
                sciX = PorteInfo.sciX
                sciY = PorteInfo.sciY
                systemInfo = PorteInfo.deviceOs
            }.also {
                content.deviceInfo = it
            }

            // userInfo
            UserInfo().apply {
                this.accountType = 1
                userId = 0
                // With no current account, aid and mid are sent as empty strings.
                accountId = PorteAccountManager.getCurrentAccount()?.aid ?: ""
                mid = PorteAccountManager.getCurrentAccount()?.mid ?: ""
                channelId = 0
            }.also {
                content.userInfo = it
            }

            // versionInfo
            VersionInfo().apply {
                this.clientVersion = PorteInfo.appVersion
                sdkVersion = "2.46.0"
                logVersion = "1.1.0"
            }.also {
                content.versionInfo = it
            }

            // logInfo
            LogInfo().apply {
                this.actionId = it.eventId
                actionName = it.eventName
                this.cBody = it.cBody
                this.logTime = eventTimestamp.toString()
            }.also {
                content.logInfo = it
            }

            reportEntity.uploadContent = content

            // 将事件入库加密
            PersistenceWorker.recordEvent(JsonHelper.toJSONString(reportEntity))

            // 发起上报任务
            ReportWorker.start()

        }

    }
}
