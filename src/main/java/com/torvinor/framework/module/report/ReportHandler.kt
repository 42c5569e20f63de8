/*
 * Builds game analytics reports from JSON strings and sends them on. The singleton ReportHandler
 * keeps one shared InfoEntity, baseInfo, and setInfo merges JSON into it. reportEvent parses each
 * event into a GameReportEntity, checks it against baseInfo, and builds a ReportEntity with
 * device, user, version and log sections taken from baseInfo, SDKInfo, DeviceUtils and the account
 * channel. The serialized report goes to ComboTraceProxy when its telemetry switch is on and
 * setReportEnable has been called; otherwise it goes to PersistenceWorker, followed by
 * ReportWorker.start(). Each accessor and method first asks its class's RuntimeDirector in m__m
 * whether invocationDispatch should run in place of the body shown.
 */
package com.torvinor.framework.module.report

import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.DeviceUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.tracer.ComboTraceProxy
import com.landaren.combo.tracer.DeviceParams
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.Locale
import java.util.UUID

/**
 * The private constructor means the only instance comes from ReportHandlerHolder; callers reach it
 * through instance or getInstance().
 */
class ReportHandler private constructor() {
    companion object {
        /**
         * When this is non-null and isRedirect(index) is true for a member's index, the member
         * calls invocationDispatch and returns its result, cast to the member's type. When it is
         * null, every body in ReportHandler runs as written.
         */
        @JvmField
        var m__m: RuntimeDirector? = null

        /**
         * Filled from ReportHandlerHolder.holder when the companion is initialised. Because it is
         * a public var it can be reassigned, and every later read, including the one in
         * GameReportEntity.isNotEmpty, sees the new object.
         */
        @get:JvmName("instance")
        var instance: ReportHandler = ReportHandlerHolder.holder

        /**
         * Java-style static accessor that returns the same object as instance.
         */
        @JvmStatic
        fun getInstance(): ReportHandler = instance
    }

    /**
     * The JVM initialises this object the first time it is touched, so exactly one ReportHandler
     * is constructed there.
     */
    private object ReportHandlerHolder {
        @JvmField
        var m__m: RuntimeDirector? = null

        val holder: ReportHandler = ReportHandler()
            get() {
                // Index 0 here is checked against the holder's own m__m, not the companion's. A
                // redirect can return a different ReportHandler from the stored field.
                return if (m__m != null && m__m?.isRedirect(
                        0
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        0,
                        this, *ArrayHelper.EMPTY
                    ) as ReportHandler
                } else field
            }
    }


    /**
     * The reference never changes, but copy updates its fields in place, so each reportEvent call
     * reads whatever setInfo calls have merged so far.
     */
    val baseInfo: InfoEntity = InfoEntity()
        get() {
            return if (m__m != null && m__m?.isRedirect(
                    0
                ) == true
            ) {
                m__m?.invocationDispatch(
                    0,
                    this, *ArrayHelper.EMPTY
                ) as InfoEntity
            } else field
        }
    /**
     * Starts false, and in this class only setReportEnable sets it, to true. Nothing here resets
     * it, so once set it stays set for the process.
     */
    var hasSetEnv = false
        get() {
            return if (m__m != null && m__m?.isRedirect(1) == true) {
                m__m?.invocationDispatch(
                    1,
                    this, *ArrayHelper.EMPTY
                ) as Boolean
            } else field
        }
        private set

    /**
     * Parses params as InfoEntity JSON and merges it into baseInfo, with a null params parsed as
     * an empty string. Values accumulate across calls: a call giving applicationId 7, followed by
     * one giving only region, keeps applicationId 7.
     */
    fun setInfo(params: String?) {
        if (m__m != null && m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, params)
            return
        }
        // copy accepts a null entity and then leaves baseInfo unchanged, so an input that yields
        // no object is harmless here.
        baseInfo.copy(JSONHelper.fromJSON(params ?: "", InfoEntity::class.java))
    }

    /**
     * One-way switch; it lets later reportEvent calls take the ComboTraceProxy route when the
     * telemetry switch is also on.
     */
    fun setReportEnable() {
        if (m__m != null && m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }
        hasSetEnv = true
    }

    /**
     * Turns one event JSON (event_id, event_name, c_body, level) into a full ReportEntity. Null or
     * empty params return silently with no log.
     */
    fun reportEvent(params: String?) {
        if (m__m != null && m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(4, this, params)
            return
        }
        if (TextUtils.isEmpty(params)) {
            return
        }
        val entity: GameReportEntity? =
            JSONHelper.fromJSON(params ?: "", GameReportEntity::class.java)

        // The check is false both when parsing yields null and when isNotEmpty fails, so both
        // cases reach the error log below.
        if (entity?.isNotEmpty() == true) {
            val reportEntity = ReportEntity()
            // One clock reading feeds all three timestamps, so they agree. For example, timeMS
            // 12345678 gives eventTimeMs "12345678" and eventTime and logTime "12345" (whole
            // seconds, truncated).
            val timeMS = System.currentTimeMillis()
            val millStr = timeMS.toString()
            val eventTime = (timeMS / 1000).toString()
            reportEntity.eventTime = eventTime
            reportEntity.applicationId = baseInfo.applicationId
            reportEntity.applicationName = baseInfo.applicationName
            // The id is the device id, an underscore, then a random UUID, so reports from the same
            // device still get distinct ids.
            reportEntity.msgId = "${SDKInfo.deviceId()}_${UUID.randomUUID()}"

            val content = UploadContent()
            content.eventTimeMs = millStr

            //deviceInfo
            val deviceInfo = DeviceInfo()
            deviceInfo.ip = baseInfo.ip
            // thirdPartyIp is set only on cloud sub-channels, and only when the cloud game device
            // info and its ip are both non-null; otherwise it keeps DeviceInfo's default.
            if (SDKInfo.isCloudSubChannel()) {
                SDKInfo.getCloudGameDeviceInfo()?.ip?.let { deviceInfo.thirdPartyIp = it }
            }
            deviceInfo.deviceId = SDKInfo.deviceId()
            deviceInfo.deviceName = DeviceUtils.getUserName(ComboApplication.getContext())
            deviceInfo.deviceModel = DeviceUtils.getDeviceModel()
            deviceInfo.bundleId = ComboApplication.getContext().applicationInfo.packageName
            deviceInfo.os = DeviceUtils.getDeviceVersion()
            deviceInfo.registerCps = baseInfo.registerCps
            deviceInfo.currentCps = baseInfo.currentCps

            // Outside cloud sub-channels the OAID is used. Inside them, client type 28 also uses
            // the OAID, while any other client type takes the idfa from the cloud game device
            // info. Missing values become empty strings.
            if (SDKInfo.isCloudSubChannel()) {
                val cloudGameDeviceInfo = SDKInfo.getCloudGameDeviceInfo()
                if (SDKInfo.getClientType() == 28) {
                    deviceInfo.oaid = ComboInternal.oaidInternal()?.getValidOAID() ?: ""
                } else {
                    deviceInfo.idfa = cloudGameDeviceInfo?.idfa?.toString() ?: ""
                }
            } else {
                deviceInfo.oaid = ComboInternal.oaidInternal()?.getValidOAID() ?: ""
            }
            // The value from DeviceUtils is divided by 1,048,576; for example, 2147483648 becomes
            // 2048.
            deviceInfo.ramRemaining =
                DeviceUtils.getRamSpaceRemaining(ComboApplication.getContext()) / (1024 * 1024)

            val isp = DeviceParams.getOperatorType()
            // Only the exact string "Unknown" is rewritten; every other operator value passes
            // through as returned.
            deviceInfo.isp = if (isp == "Unknown") "unknown" else isp

            // Lowercased with the device's default locale, so the result can depend on the locale
            // setting.
            val netWorkType = DeviceUtils.getNetworkType(ComboApplication.getContext())
                .lowercase(Locale.getDefault())
            deviceInfo.networkType = netWorkType
            content.deviceInfo = deviceInfo


            //userInfo
            val userEntity = ComboInternal.accountChannelInternal()
            // uid and tag come from baseInfo and level from the event. accountType and openId come
            // from the account channel's login data, and are empty strings when there is no login
            // data.
            val userInfo = UserInfo()
            userInfo.uid = baseInfo.uid
            userInfo.level = entity.level
            userInfo.accountType = userEntity.getLoginData()?.accountType?.toString() ?: ""
            userInfo.openId = userEntity.getLoginData()?.openId ?: ""
            userInfo.tag = baseInfo.tag
            content.userInfo = userInfo

            //versionInfo
            val versionInfo = VersionInfo()
            // clientVersion comes from setInfo input; the environment and channel version come
            // from SDKInfo, and logVersion from ReportModule.
            versionInfo.clientVersion = baseInfo.clientVersion
            versionInfo.sdkEnv = SDKInfo.getEnvInfo().env
            versionInfo.sdkVersion = SDKInfo.getChannelVersion()
            versionInfo.logVersion = ReportModule.getModuleVersion()
            content.versionInfo = versionInfo

            //logInfo
            val logInfo = LogInfo()
            // actionId, actionName and cBody carry the event's event_id, event_name and c_body,
            // and logTime repeats eventTime in seconds.
            logInfo.region = baseInfo.region
            logInfo.actionId = entity.eventId
            logInfo.actionName = entity.eventName
            logInfo.cBody = entity.cBody
            logInfo.logTime = eventTime
            logInfo.platformType = baseInfo.platformType
            content.logInfo = logInfo

            reportEntity.uploadContent = content

            // This route returns early, so a report sent to ComboTraceProxy is never persisted or
            // handed to ReportWorker. Otherwise the report is recorded first and
            // ReportWorker.start() is called after it.
            if (ComboTraceProxy.getSwitchTelemetryReport() && hasSetEnv) {
                ComboTraceProxy.recordGameEvent(JSONHelper.toJSONString(reportEntity))
                return
            }
            PersistenceWorker.recordEvent(
                JSONHelper.toJSONString(reportEntity)
            )
            ReportWorker.start()

        } else {
            // The event is dropped here and not recorded anywhere; only this log line remains.
            ComboLog.e("report action error ,the params is empty")
        }


    }

    class InfoEntity {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        //applicationId
        @Expose
        @SerializedName(value = "applicationId")
        var applicationId: Int = -1
            get() {
                // Getter index 0 and setter index 1. The default -1 is the marker that copy skips
                // and that isNotEmpty rejects.
                return if (m__m != null && m__m?.isRedirect(
                        0
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        0,
                        this, *ArrayHelper.EMPTY
                    ) as Int
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(1) == true) {
                    m__m?.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }

        //applicationName
        @Expose
        @SerializedName(value = "applicationName")
        var applicationName: String = ""
            get() {
                return if (m__m != null && m__m?.isRedirect(2) == true) {
                    m__m?.invocationDispatch(
                        2,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(3) == true) {
                    m__m?.invocationDispatch(
                        3,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        //ip
        @Expose
        @SerializedName(value = "ip")
        var ip: String = ""
            get() {
                if (m__m != null && m__m?.isRedirect(4) == true) {
                    return m__m?.invocationDispatch(
                        4,
                        this, *ArrayHelper.EMPTY
                    ) as String
                }
                return field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(5) == true) {
                    m__m?.invocationDispatch(5, this, value)
                    return
                }
                field = value
            }


        /**
         * JSON key client_version; reportEvent places it in versionInfo.clientVersion.
         */
        @Expose
        @SerializedName(value = "client_version")
        var clientVersion: String = ""
            get() {
                return if (m__m != null && m__m?.isRedirect(
                        6
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        6,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(7) == true) {
                    m__m?.invocationDispatch(
                        7,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        //region
        @Expose
        @SerializedName(value = "region")
        var region: String = ""
            get() {
                // reportEvent places this in logInfo.region.
                return if (m__m != null && m__m?.isRedirect(
                        8
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        8,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(9) == true) {
                    m__m?.invocationDispatch(9, this, value)
                    return
                }
                field = value
            }


        //uid
        @Expose
        @SerializedName(value = "uid")
        var uid: String = ""
            get() {
                // reportEvent places this in userInfo.uid, beside the level taken from each event.
                return if (m__m != null && m__m?.isRedirect(
                        10
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        10,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(11) == true) {
                    m__m?.invocationDispatch(
                        11,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        //registerCps
        @Expose
        @SerializedName(value = "register_cps")
        var registerCps: String = ""
            get() {
                // reportEvent copies this, along with currentCps, into deviceInfo on every report.
                return if (m__m != null && m__m?.isRedirect(
                        12
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        12,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(13) == true) {
                    m__m?.invocationDispatch(
                        13,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        //currentCps
        @Expose
        @SerializedName(value = "current_cps")
        var currentCps: String = ""
            get() {
                return if (m__m != null && m__m?.isRedirect(
                        14
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        14,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(15) == true) {
                    m__m?.invocationDispatch(
                        15,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        //tag
        @Expose
        @SerializedName(value = "tag")
        var tag: String = ""
            get() {
                return if (m__m != null && m__m?.isRedirect(
                        16
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        16,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(17) == true) {
                    m__m?.invocationDispatch(
                        17,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        //platformType
        @SerializedName(value = "platform_type")
        var platformType: String = ""
            get() {
                // reportEvent places this in logInfo.platformType.
                return if (m__m != null && m__m?.isRedirect(
                        18
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        18,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(19) == true) {
                    m__m?.invocationDispatch(
                        19,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        //takes over only the fields of entity that are set (non-empty, applicationId not -1)
        fun copy(entity: InfoEntity?) {
            // A null entity changes nothing, because every check below then sees null. A field can
            // never be cleared back to empty through copy. For example, if this has uid "u1" and
            // entity has uid "" and tag "t", uid stays "u1" and tag becomes "t".
            if (m__m != null && m__m?.isRedirect(20) == true) {
                m__m?.invocationDispatch(20, this, entity)
                return
            }
            entity?.let {
                if (it.applicationId != -1) {
                    this.applicationId = it.applicationId
                }
            }
            // Assignments go through the setters, so a redirect on a setter index also takes
            // effect during copy.
            if (!TextUtils.isEmpty(entity?.let {
                    it.applicationName
                })) {
                this.applicationName = entity?.let { it.applicationName } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let {
                    it.ip
                })) {
                this.ip = entity?.let { it.ip } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let {
                    it.clientVersion
                })) {
                this.clientVersion = entity?.let { it.clientVersion } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let {
                    it.region
                })) {
                this.region = entity?.let { it.region } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let {
                    it.uid
                })) {
                this.uid = entity?.let { it.uid } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let {
                    it.registerCps
                })) {
                this.registerCps = entity?.let { it.registerCps } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let {
                    it.currentCps
                })) {
                this.currentCps = entity?.let { it.currentCps } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let { it.tag })) {
                this.tag = entity?.let { it.tag } ?: ""
            }
            if (!TextUtils.isEmpty(entity?.let { it.platformType })) {
                this.platformType = entity?.let { it.platformType } ?: ""
            }

        }
    }

    /**
     * Holds one game event parsed from the JSON given to reportEvent; eventId -1 marks a missing
     * event_id.
     */
    class GameReportEntity {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        @Expose
        @SerializedName(value = "event_id")
        var eventId: Int = -1
            get() {
                return if (m__m != null && m__m?.isRedirect(
                        0
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        0,
                        this, *ArrayHelper.EMPTY
                    ) as Int
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(1) == true) {
                    m__m?.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }


        @Expose
        @SerializedName(value = "event_name")
        var eventName: String = ""
            get() {
                return if (m__m != null && m__m?.isRedirect(
                        2
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        2,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(3) == true) {
                    m__m?.invocationDispatch(
                        3,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        /**
         * Passed through unchanged as logInfo.cBody.
         */
        @Expose
        @SerializedName(value = "c_body")
        var cBody: String = ""
            get() {
                return if (m__m != null && m__m?.isRedirect(
                        4
                    ) == true
                ) {
                    m__m?.invocationDispatch(
                        4,
                        this, *ArrayHelper.EMPTY
                    ) as String
                } else field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(5) == true) {
                    m__m?.invocationDispatch(5, this, value)
                    return
                }
                field = value
            }

        /**
         * This is the only event field that goes into userInfo rather than logInfo.
         */
        @Expose
        @SerializedName(value = "level")
        var level: String = ""
            get() {
                if (m__m != null && m__m?.isRedirect(6) == true) {
                    return m__m?.invocationDispatch(
                        6,
                        this, *ArrayHelper.EMPTY
                    ) as String
                }
                return field
            }
            set(value) {
                if (m__m != null && m__m?.isRedirect(7) == true) {
                    m__m?.invocationDispatch(
                        7,
                        this,
                        value
                    )
                    return
                }
                field = value
            }

        /**
         * True only when eventId is not -1, the singleton's baseInfo.applicationId is not -1, and
         * StringUtils.isEmpty returns false for eventName together with baseInfo.applicationName.
         * Because of the baseInfo checks, every event is rejected until setInfo has supplied the
         * application fields.
         */
        fun isNotEmpty(): Boolean {
            return if (m__m != null && m__m?.isRedirect(
                    8
                ) == true
            ) {
                m__m?.invocationDispatch(
                    8,
                    this, *ArrayHelper.EMPTY
                ) as Boolean
            } else this.eventId != -1 && ReportHandler.instance.baseInfo.applicationId != -1 && !StringUtils.isEmpty(
                this.eventName,
                ReportHandler.instance.baseInfo.applicationName
            )
        }

    }


}
