package com.landaren.combo.telemetry

import android.content.Context
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.utils.JSONHelper
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.URLUtils
import com.landaren.telemetry.Telemetry
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 处理 Telemetry Report
 */
internal object TelemetryReportWorker {
    /**
     * Sentinel meaning no environment has been set yet. Report calls test for it and queue their
     * data until setEnv replaces it.
     */
    private const val DEFAULT_ENV = -999

    @Volatile
    private var trackingUrl = ""

    @Volatile
    private var sdkTrackingUrl = ""

    @Volatile
    private var h5LogUrl = ""

    private val envReference = AtomicInteger(DEFAULT_ENV)

    private val hasSDKTraceInit = AtomicBoolean(false)
    private val hasH5LogInit = AtomicBoolean(false)
    private val hasTraceInit = AtomicBoolean(false)

    private val pendingSDKTraceList = LinkedBlockingQueue<String>()
    private val pendingH5LogList = LinkedBlockingQueue<String>()
    private val pendingTraceList = LinkedBlockingQueue<String>()

    private var area: String = ""

    // SDK埋点最近一次设置的分年龄段状态
    private var lastSDKTraceAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT

    // SDK埋点最近一次设置的上传地址
    private var lastSDKTraceUploadUrl = ""

    // 埋点最近一次设置的分年龄段状态
    private var lastTraceAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT

    // 埋点上传最近一次设置的上传地址
    private var lastTraceUploadUrl = ""

    // h5日志最近一次设置的分年龄段状态
    private var lastH5LogAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT

    // h5日志最近一次设置的上传地址
    private var lastH5LogUploadUrl = ""

    fun init(context: Context) {
        // 初始化时不去做天网的上报选项处理
        LogUtils.w("TelemetryReporter init")
    }

    /**
     * 设置当前环境
     * 当上报时的环境和设置的环境不符合时
     * 需要更改配置并使用对应的上报地址
     */
    fun setEnv(context: Context, newEnv: Int) {
        // 更换环境或使用的天网地址不一致时 重新配置参数 并使用对应的上报地址
        if (envReference.get() == newEnv) {
            return
        }
        // The area is fixed here. The per-report age checks run only when it is "os", so "cn"
        // keeps the base upload addresses.
        area = if (ConfigCenter.currentConfig().isOversea) "os" else "cn"
        try {
            // If Telemetry fails to initialise, the method returns before the addresses and init
            // flags change, so they keep their earlier values.
            initTelemetry(context)
        } catch (e: Throwable) {
            LogUtils.e("TelemetryReporter init error ${e.stackTraceToString()}")
            return
        }

        // The trailing "?" is removed so that URLUtils.addURLQuery can later append lrsag to a
        // plain base address.
        trackingUrl = ConfigCenter.currentConfig().url("trackingUrl").removeSuffix("?")
        sdkTrackingUrl = ConfigCenter.currentConfig().url("sdkTrackingUrl").removeSuffix("?")
        h5LogUrl = ConfigCenter.currentConfig().url("h5log").removeSuffix("?")
        // These flags are cleared so the next SDK or H5 report starts its upload service again
        // against the new address.
        hasSDKTraceInit.compareAndSet(true, false)
        hasH5LogInit.compareAndSet(true, false)

        // The "last" addresses fall back to the base addresses. A later age check may then add the
        // minor query to them.
        lastTraceUploadUrl = trackingUrl
        lastSDKTraceUploadUrl = sdkTrackingUrl
        lastH5LogUploadUrl = h5LogUrl
        lastTraceAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT
        lastSDKTraceAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT
        lastH5LogAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT
        envReference.set(newEnv)
    }

    private fun initTelemetry(context: Context) {
        Telemetry.initEnv(
            context,
            0,
            0
        )
        Telemetry.setConfig(
            JSONHelper.toJSONString(
                mapOf<String, Any>(
                    "area" to area,
                    "launch_trace_id" to LaunchTrace.getLaunchTraceId()
                )
            )
        )
    }

    private fun setSDKTraceTelemetryConfigAndStart() {
        // The status is recorded first, so later reports rebuild the config only when getLrsag()
        // differs from this value.
        lastSDKTraceAgeGateStatus = LogRetentionHelper.lrsag
        val config = mutableMapOf<String, Any>(
            "area" to area, // 设置地区 os 表示存海外
            "launch_trace_id" to LaunchTrace.getLaunchTraceId()
        )
        // For an overseas minor, nothing is kept on disk (disk cache 0). The memory cache holds
        // 100 entries instead of 30, and lrsag is added to the upload address.
        if (area == "os" && LogRetentionHelper.isMinor()) {
            // 这里是 如果是未成年 做缓存调整
            config["report_memory_cache_size"] = 100 // 内存缓存consume后的log数
            config["report_disk_cache_size"] = 0 // 磁盘缓存条数

            // 增加lrsag未成年上传标识
            lastSDKTraceUploadUrl = URLUtils.addURLQuery(
                sdkTrackingUrl,
                "lrsag",
                LogRetentionHelper.Lrsag.MINOR.code.toString()
            )
        } else {
            config["report_memory_cache_size"] = 30 // 内存缓存consume后的log数
            config["report_disk_cache_size"] = 2000 // 磁盘缓存条数

            lastSDKTraceUploadUrl = sdkTrackingUrl
        }
        Telemetry.setConfig(JSONHelper.toJSONString(config))
        Telemetry.startLogUploadService(lastSDKTraceUploadUrl)
    }

    private fun setTraceTelemetryConfigAndStart() {
        lastTraceAgeGateStatus = LogRetentionHelper.lrsag
        val config = mutableMapOf<String, Any>(
            "area" to area, // 设置地区 os 表示存海外
            "launch_trace_id" to LaunchTrace.getLaunchTraceId()
        )
        if (area == "os" && LogRetentionHelper.isMinor()) {
            // 这里是 如果是未成年 做缓存调整
            config["report_memory_cache_size"] = 100 // 内存缓存consume后的log数
            config["report_disk_cache_size"] = 0 // 磁盘缓存条数

            // 增加lrsag未成年上传标识
            lastTraceUploadUrl = URLUtils.addURLQuery(
                trackingUrl,
                "lrsag",
                LogRetentionHelper.Lrsag.MINOR.code.toString()
            )
        } else {
            config["report_memory_cache_size"] = 30 // 内存缓存consume后的log数
            config["report_disk_cache_size"] = 2000 // 磁盘缓存条数

            lastTraceUploadUrl = trackingUrl
        }
        Telemetry.setConfig(JSONHelper.toJSONString(config))
        Telemetry.startLogUploadService(lastTraceUploadUrl)
    }

    private fun setH5LogTelemetryConfigAndStart() {
        lastH5LogAgeGateStatus = LogRetentionHelper.lrsag

        val config = mutableMapOf<String, Any>(
            "area" to area, // 设置地区 os 表示存海外
            "launch_trace_id" to LaunchTrace.getLaunchTraceId()
        )
        if (area == "os" && LogRetentionHelper.isMinor()) {
            // 这里是 如果是未成年 做缓存调整
            config["report_memory_cache_size"] = 100 // 内存缓存consume后的log数
            config["report_disk_cache_size"] = 0 // 磁盘缓存条数

            // 把上传地址的topic换为 plat_explog_sdk_v2_minor
            lastH5LogUploadUrl = URLUtils.replaceQueryParamIfExist(
                h5LogUrl,
                "topic",
                "plat_explog_sdk_v2_minor"
            )
            // 增加lrsag未成年上传标识
            lastH5LogUploadUrl = URLUtils.addURLQuery(
                lastH5LogUploadUrl,
                "lrsag",
                LogRetentionHelper.Lrsag.MINOR.code.toString()
            )
        } else {
            config["report_memory_cache_size"] = 30 // 内存缓存consume后的log数
            config["report_disk_cache_size"] = 2000 // 磁盘缓存条数

            lastH5LogUploadUrl = h5LogUrl
        }
        Telemetry.setConfig(JSONHelper.toJSONString(config))
        Telemetry.startKibanaService(lastH5LogUploadUrl)
    }

    /**
     * 上报SDK日志
     */
    fun reportSDKTraceEvent(data: String) {
        // This is a read-only check: the swap of the sentinel with itself changes nothing. It is
        // true only while no environment has been set.
        if (envReference.compareAndSet(DEFAULT_ENV, DEFAULT_ENV)) {
            // Queued entries wait here until the first report made after setEnv.
            pendingSDKTraceList.add(data)
            return
        }

        // The cheap get() skips the swap once the service is started. The compareAndSet lets only
        // one caller start it.
        if (!hasSDKTraceInit.get() && hasSDKTraceInit.compareAndSet(false, true)) {
            Telemetry.startLogUploadService(sdkTrackingUrl)
        }

        // 如果是国服的，不用考虑未成年
        // 如果国际服配置的状态相同，不改变配置
        // 如果国际服配置的不同，设置一次telemetry和上报地址
        if (area == "os" && lastSDKTraceAgeGateStatus != LogRetentionHelper.lrsag) {
            setSDKTraceTelemetryConfigAndStart()
        }

        if (pendingSDKTraceList.isNotEmpty()) {
            // Queued entries are sent on an IO coroutine. The current event is sent below without
            // waiting, so it may arrive before older queued ones.
            MainScope().launch(Dispatchers.IO) {
                while (pendingSDKTraceList.isNotEmpty()) {
                    // poll() can return null if another drain took the last entry after the
                    // isNotEmpty check, so null is skipped.
                    pendingSDKTraceList.poll()?.let {
                        Telemetry.reportToLogUpload(lastSDKTraceUploadUrl, it, 0, true)
                    }
                }
            }
        }

        // This logs the base address. The data is actually sent to lastSDKTraceUploadUrl, which
        // may carry the minor query.
        LogUtils.w("TelemetryReporter reportSDKTraceEvent data:$data trackingUrl:$sdkTrackingUrl")
        Telemetry.reportToLogUpload(lastSDKTraceUploadUrl, data, 0, true)
    }

    fun reportH5LogEvent(data: String) {
        // The check is the same as for SDK traces. H5 data queues separately and is sent through
        // the Kibana service.
        if (envReference.compareAndSet(DEFAULT_ENV, DEFAULT_ENV)) {
            pendingH5LogList.add(data)
            return
        }

        // The Kibana service starts on the base h5log address. For overseas minors, the age check
        // below restarts it on the adjusted address.
        if (!hasH5LogInit.get() && hasH5LogInit.compareAndSet(false, true)) {
            Telemetry.startKibanaService(h5LogUrl)
        }
        // 如果是国服的，不用考虑未成年
        // 如果国际服配置的状态相同，不改变配置
        // 如果国际服配置的不同，设置一次telemetry和上报地址
        if (area == "os" && lastH5LogAgeGateStatus != LogRetentionHelper.lrsag) {
            setH5LogTelemetryConfigAndStart()
        }

        if (pendingH5LogList.isNotEmpty()) {
            MainScope().launch(Dispatchers.IO) {
                while (pendingH5LogList.isNotEmpty()) {
                    pendingH5LogList.poll()?.let {
                        Telemetry.reportToKibana(lastH5LogUploadUrl, it, 0, true)
                    }
                }
            }
        }

        LogUtils.w("TelemetryReporter reportH5LogEvent data:$data h5LogUrl:$h5LogUrl")
        Telemetry.reportToKibana(lastH5LogUploadUrl, data, 0, true)
    }

    fun reportTraceEvent(data: String) {
        if (envReference.compareAndSet(DEFAULT_ENV, DEFAULT_ENV)) {
            // 当环境并不清楚时 先添加到队列里 环境确认后的下一次上报时补传
            pendingTraceList.add(data)
            return
        }

        // Unlike the other two init flags, this one is not cleared in setEnv. Its service
        // therefore starts only once.
        if (!hasTraceInit.get() && hasTraceInit.compareAndSet(false, true)) {
            Telemetry.startLogUploadService(trackingUrl)
        }

        // 如果是国服的，不用考虑未成年
        // 如果国际服配置的状态相同，不改变配置
        // 如果国际服配置的不同，设置一次telemetry和上报地址
        if (area == "os" && lastTraceAgeGateStatus != LogRetentionHelper.lrsag) {
            setTraceTelemetryConfigAndStart()
        }

        if (pendingTraceList.isNotEmpty()) {
            // The queue is drained with lastTraceUploadUrl as read when each entry is sent, so it
            // reflects any age-gate change made above.
            MainScope().launch(Dispatchers.IO) {
                while (pendingTraceList.isNotEmpty()) {
                    pendingTraceList.poll()?.let {
                        Telemetry.reportToLogUpload(lastTraceUploadUrl, it, 0, true)
                    }
                }
            }
        }

        LogUtils.w("TelemetryReporter reportTraceEvent data:$data trackingUrl:$trackingUrl")
        Telemetry.reportToLogUpload(lastTraceUploadUrl, data, 0, true)
    }
}
