package com.landaren.aerial.core.impl.reporter

import android.content.Context
import com.landaren.aerial.core.api.IAerialEventListener
import com.landaren.aerial.core.bean.AerialEvent
import com.landaren.aerial.core.bean.InternalReportEvent
import com.landaren.aerial.core.bean.MDKTrackerEvent
import com.landaren.aerial.core.impl.collect.AerialParamCenter
import com.landaren.aerial.core.impl.queue.PendingActionPool
import com.landaren.aerial.core.network.NetworkService
import com.landaren.aerial.core.utils.AttributionTracker
import com.landaren.aerial.core.utils.GsonUtil
import com.landaren.aerial.core.utils.LogUtil
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.URLUtils
import com.landaren.telemetry.Telemetry
import java.util.concurrent.atomic.AtomicBoolean

private const val TG_APPLICATION_ID = 900012
private const val TG_APPLICATION_NAME = "adsdk"
private const val TG_EVENT_ID = 100016

class AerialReporter(private val paramCenter: AerialParamCenter) : IAerialEventListener {

    private var config: ReporterConfig? = null
    private var isInitSuccess: Boolean = false

    // 初始化成功前的上报事件缓存在这里，等待初始化成功后重新上报
    private val actionPool = PendingActionPool()

    private val enabled = AtomicBoolean(true)

    // 区域代码
    private var area = ""
    private var lastAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT
    private var lastUploadUrl = ""

    private var interval = 3
    private var launchTraceId = ""
    // 初始化 Telemetry
    fun init(
        context: Context,
        area: String,
        env: String,
        interval: Int = 3,
        logLevel: Long = 0L,
        logDest: Long = 0L,
        launchTraceId: String = ""
    ) {
        // uploadContent is declared further down but is initialised at construction, before init
        // can be called, so this write is kept.
        uploadContent["env"] = env
        this.interval = interval
        this.launchTraceId = launchTraceId
        try {
            Telemetry.initEnv(context.applicationContext, logLevel, logDest)
            // Only "os" selects the OS setup; any other area, including an empty one, gets the CN
            // config.
            if (area == "os") {
                initTelemetryOS()
            } else {
                initTelemetryCN()
            }
        } catch (e: Exception) {
            LogUtil.e("Exception in Telemetry init: ${e.message}")
        }
    }

    private fun initTelemetryCN() {
        lastUploadUrl = NetworkService.getUploadUrl()
        config = ReporterConfig.Builder()
            .intervalSeconds(interval)
            .area("cn")
            .launchTraceId(launchTraceId)
            .build()
        Telemetry.setConfig(config!!.toTelemetryConfigString())
    }

    private fun initTelemetryOS() {
        val builder = ReporterConfig.Builder()
            .intervalSeconds(interval)
            .area("os")
            .launchTraceId(launchTraceId)
        // area stays empty in CN mode, which is what stops reportToLogUpload from rebuilding the
        // OS config.
        this.area = "os"
        // The age-gate status is snapshotted here; reportToLogUpload compares against it to detect
        // changes and rebuild the config.
        lastAgeGateStatus = LogRetentionHelper.lrsag
        val lrsag = LogRetentionHelper.Lrsag.MINOR.code.toString()
        // 仅在未成年状态下为上传地址附加 lrsag 参数
        lastUploadUrl = URLUtils.addURLQuery(
            NetworkService.getUploadUrl(),
            "lrsag",
            lrsag
        ) { lastAgeGateStatus == LogRetentionHelper.Lrsag.MINOR }
        // For MINOR, the disk cache is set to 0 and the memory cache to 100; otherwise the disk
        // cache is 2000 and the memory cache is 30.
        if (LogRetentionHelper.Lrsag.MINOR == lastAgeGateStatus) {
            builder
                .diskCacheSize(0)
                .memoryCacheSize(100)
        } else {
            builder
                .diskCacheSize(2000)
                .memoryCacheSize(30)
        }
        this.config = builder.build()
        Telemetry.setConfig(config!!.toTelemetryConfigString())
    }

    fun doReport(map: Map<String, String>) {
        reportInternal(map)
    }

    fun disable() {
        isInitSuccess = false
        enabled.set(true)
        actionPool.clear()
    }

    private fun reportInternal(params: Map<String, String>, ts: Long = System.currentTimeMillis()) {
        // Before init success, events are queued with their original timestamp; after init failure
        // they are dropped.
        if (!isInitSuccess) {
            if (enabled.get()) {
                LogUtil.v("reportInternal cache event")
                actionPool.offer(params, ts)
            } else {
                LogUtil.v("reportInternal cancel report because aerial is not enable")
            }
            return
        }

        val trackerParams = mutableMapOf<String, String>().apply {
            // type is 1 for an internal event name and 2 for anything else, including a missing
            // event_name.
            this["type"] = (if (InternalReportEvent.values().any { it.eventName == params["event_name"] }) 1 else 2).toString()
        }
        AttributionTracker.attributionTracker?.invoke(MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_START, trackerParams)

        val reportParams = paramCenter.getAllParams(params).toMutableMap()
        // The timestamp is that of the original call, so events replayed from the pool keep the
        // time they happened.
        reportParams["event_timestamp"] = ts.toString()

        try {
            LogUtil.v("report attribution:\n $reportParams")
        } catch (e: Exception){}
        // 尝试上报事件
        val reportResult = reportToLogUpload(castTelemetryParam(reportParams))

        // Success means only that the Telemetry call did not throw.
        AttributionTracker.attributionTracker?.invoke(if (reportResult) {
            MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_SUCCESS
        } else {
            MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_FAILED
        }, trackerParams)
    }

    override fun onReceiveEvent(event: AerialEvent, msg: String) {
        when (event) {
            AerialEvent.SDK_INIT_SUCCESS -> {
                onInitSuccess()
            }

            AerialEvent.SDK_INIT_FAILED -> {
                onInitFailed()
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun startUploadService(): Boolean {
        // An empty URL means init never reached a Telemetry setup, so the service is not started.
        if (lastUploadUrl.isNotEmpty()) {
            try {
                Telemetry.startLogUploadService(lastUploadUrl)
                LogUtil.d("startUploadService succeed: $lastUploadUrl")
                return true
            } catch (e: Exception) {
                LogUtil.e("Exception startUploadService: $lastUploadUrl")
                return false
            }
        }
        LogUtil.e("startUploadService failed: $lastUploadUrl")
        return false
    }

    private fun onInitSuccess() {
        isInitSuccess = true
        enabled.set(true)

        // init success 尝试启动日志上传服务
        startUploadService()
        // 将没有成功上报的事件重新上报
        actionPool.loop {
            reportInternal(it.params, it.ts)
        }
    }

    private fun onInitFailed() {
        isInitSuccess = false
        // Turning enabled off makes later events be discarded instead of cached.
        enabled.set(false)

        actionPool.clear()
    }

    // 上报内容模板，attributionInfo 在每次上报时刷新
    private val attributionInfo = mutableMapOf<String, String>()
    /**
     * attributionInfo is shared by reference inside the template, so refilling it changes what the
     * next serialization emits.
     */
    private val uploadContent = mutableMapOf<String, Any>(
        "attributionInfo" to attributionInfo
    )
    private val telemetryParamTemplate: Map<String, Any> = mapOf(
        "applicationId" to TG_APPLICATION_ID,
        "applicationName" to TG_APPLICATION_NAME,
        "eventId" to TG_EVENT_ID,
        "eventName" to "SRNReport",
        "uploadContent" to uploadContent
    )

    private fun castTelemetryParam(data: Map<String, String>): String {
        // Clearing first keeps keys from a previous event out of this one. The shared map is not
        // synchronised, so concurrent reports would interleave.
        attributionInfo.clear()
        attributionInfo.putAll(data)
        return GsonUtil.toJsonString(telemetryParamTemplate)
    }

    private fun reportToLogUpload(customData: String): Boolean {
        return try {
            if (area == "os") {
                // If the age-gate status changed since the last setup, the config and upload URL
                // are rebuilt before sending.
                if (lastAgeGateStatus != LogRetentionHelper.lrsag) {
                    initTelemetryOS()
                }
            }
            Telemetry.reportToLogUpload(
                lastUploadUrl,
                customData,
                0,
                true
            )
            true
        } catch (e: Exception) {
            LogUtil.e("Exception reportToLogUpload: ${e.message}")
            false
        }
    }
}
