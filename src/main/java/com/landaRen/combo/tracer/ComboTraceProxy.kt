package com.landaren.combo.tracer

import android.content.Context

import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.telemetry.TelemetryReportWorker
import com.landaren.combo.traceapi.IComboReportInterface
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.LazyThreadSafetyMode

/**
 * Combo上报接口
 */
object ComboTraceProxy : IComboReportInterface<String> {

    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * 业务dataUpload
     */
    private val dataUploadReporterLazy by lazy {
        BusinessUpLoadReporter()
    }

    /**
     * combo Telemetry上报
     */
    private val telemetryReporterLazy by lazy {
        TelemetryReporter()
    }

    /**
     * combo Telemetry上报开关
     */
    private val switchTelemetryReportLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // A missing key or any non-Boolean value, such as the string "true", is treated as false.
        // The result is computed once and cached for the life of the process, so later config
        // changes are not picked up.
        ConfigCenter.prodConfig().config["enable_telemetry_data_upload"].let {
            if (it is Boolean) {
                it
            } else {
                null
            }
        }.let {
            it ?: false
        }.also {
            LogUtils.w("ComboTraceProxy init switchTelemetryReport:$it")
        }
    }

    //是否已初始化了
    private var isInit = AtomicBoolean(false)

    /**
     * 业务dataUpload
     */
    private fun dataUploadReporter(): IComboReportInterface<String> {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as IComboReportInterface<String>
            }
        }
        return dataUploadReporterLazy
    }

    /**
     * telemetry上报
     */
    private fun telemetryReporter(): IComboReportInterface<String> {
        m__m?.let {
            if (it.isRedirect(1)) {
                return it.invocationDispatch(
                    1,
                    this,
                    *ArrayHelper.EMPTY
                ) as IComboReportInterface<String>
            }
        }
        return telemetryReporterLazy
    }

    /**
     * 是否启用Telemetry上报
     */
    fun getSwitchTelemetryReport(): Boolean = m__m?.let {
        if (it.isRedirect(2)) {
            return@let (it.invocationDispatch(
                2,
                this,
                *ArrayHelper.EMPTY
            ) as Boolean)
        }
        null
    } ?: switchTelemetryReportLazy

    /**
     * 初始化
     * @param context app context
     */
    override fun init(context: Context) {
        m__m?.let {
            if (it.isRedirect(3)) {
                it.invocationDispatch(3, this, *arrayOf(context))
                return
            }
        }
        // Only the first caller initialises the reporter; later calls return without doing
        // anything. The reporter is chosen here from the telemetry switch, so the switch value
        // read at this point fixes which reporter receives init.
        if (isInit.compareAndSet(false, true)) {
            realReporter().init(context)
        }
    }

    /**
     * 事件上报
     * @param event 事件
     */
    override fun recordEvent(event: String) {
        m__m?.let {
            if (it.isRedirect(4)) {
                it.invocationDispatch(4, this, *arrayOf(event))
                return
            }
        }
        LogUtils.w("ComboTraceProxy recordEvent event: $event")
        // Events recorded before init are logged and dropped, not queued. Because the switch is
        // lazy and read again in realReporter, the reporter used here matches the one that was
        // initialised.
        if (!isInit.get()) {
            LogUtils.w("ComboTraceProxy not init")
            return
        }
        realReporter().recordEvent(event)
    }

    /**
     * 游戏事件 直接交给Telemetry上报
     * @param event 事件
     */
    fun recordGameEvent(event: String) {
        m__m?.let {
            if (it.isRedirect(5)) {
                it.invocationDispatch(5, this, *arrayOf(event))
                return
            }
        }
        // Game events skip the init check and the switch, and always go to TelemetryReportWorker.
        TelemetryReportWorker.reportTraceEvent(event)
    }

    /**
     * 上报接口 根据switchTelemetryReport开关 返回实际上报的接口
     */
    private fun realReporter(): IComboReportInterface<String> {
        m__m?.let {
            if (it.isRedirect(6)) {
                return it.invocationDispatch(
                    6,
                    this,
                    *ArrayHelper.EMPTY
                ) as IComboReportInterface<String>
            }
        }
        return if (getSwitchTelemetryReport()) {
            telemetryReporter()
        } else {
            dataUploadReporter()
        }
    }
}
