package com.landaren.combo.trace

import android.content.Context
import com.landaRen.support.utils.LogUtils

internal class H5UploadReporter : IComboH5LogReportInterface {
    override fun alarm(tkCode: Int, tkMessage: String, extraData: Map<String, Any?>?) {
        KibanaDataReport.instance.alarm(tkCode, tkMessage, extraData)
    }

    override fun setExtraData(data: Map<String, Any>) {
        KibanaDataReport.instance.setExtraData(data)
    }

    override fun init(context: Context) {
        KibanaDataReport.instance.init(context)
    }

    /**
     * A null event is passed on to the report call unchanged.
     */
    override fun recordEvent(event: Map<String, Any?>?) {
        LogUtils.w("H5LogProxy H5UploadReporter recordEvent")
        KibanaDataReport.instance.report(event)
    }

    override fun start() {
        super.start()
        KibanaDataReport.instance.start()
    }
}
