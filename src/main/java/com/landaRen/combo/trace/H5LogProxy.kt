package com.landaren.combo.trace

import android.content.Context
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import java.util.concurrent.atomic.AtomicBoolean

internal object H5LogProxy : IComboH5LogReportInterface {

    private val h5UploadReporter by lazy { H5UploadReporter() }
    private val telemetryReporter by lazy { TelemetryH5LogReporter() }
    private var isInit = AtomicBoolean(false)
    /**
     * The switch is read from config only once; later config changes do not move reporting to the
     * other reporter.
     */
    private val switchTelemetryReport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val switch = ConfigCenter.prodConfig().config["enable_telemetry_h5log"] as? Boolean ?: false
        LogUtils.w("H5LogProxy switch=$switch")
        switch
    }

    override fun init(context: Context) {
        // Only the first call initialises; applicationContext is set before the real reporter
        // starts so it can rely on it.
        if (isInit.compareAndSet(false, true)) {
            applicationContext = context.applicationContext ?: context
            realReporter.init(context)
        }
    }

    override fun recordEvent(event: Map<String, Any?>?) {
        // 根据过滤规则判断是否需要过滤
        if (event != null && H5LogReportFilterConfig.needFilter(event)) {
            LogUtils.w("H5LogProxy filter=$event")
            return
        }

        // 未初始化时不上报
        if (!isInit.get()) {
            LogUtils.w("H5LogProxy not init")
            return
        }

        realReporter.recordEvent(event)
    }

    override fun alarm(tkCode: Int, tkMessage: String, extraData: Map<String, Any?>?) {
        realReporter.alarm(tkCode, tkMessage, extraData)
    }

    override fun setExtraData(data: Map<String, Any>) {
        realReporter.setExtraData(data)
    }

    override fun start() {
        super.start()
        realReporter.start()
    }
    /**
     * Chosen on each access, but the lazy switch makes it stable after the first read.
     */
    private val realReporter: IComboH5LogReportInterface
        get() {
            return if (switchTelemetryReport) {
                telemetryReporter
            } else {
                h5UploadReporter
            }
        }

}
