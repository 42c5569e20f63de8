package com.landaren.caldelio.core.event

import android.content.Context

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.network.RequestManager
import com.landaren.caldelio.shenhe.ShenHeConfig
import com.landaren.caldelio.shenhe.ShenHeManager

import org.json.JSONArray

class ReportEventDispatch(context: Context) : IEventDispatch {

    private val requestManager: RequestManager = RequestManager.instance

    companion object {
        private const val TAG = "ReportEventDispatch"

        const val BUSINESS_ID = "common"
    }

    /**
     * Registration key and report key must match: area-sensitive apps register one queue per area,
     * suffixed with the area value, while others register the single unsuffixed common queue.
     */
    init {
        if (Params.App.isAreaSensitive()) {
            ShenHeManager.getInstance()
                .add(
                    context, BUSINESS_ID + Caldelio.AREA.CN.value, ShenHeConfig.Builder().apply {
                        area = Caldelio.AREA.CN.value
                        isShenheReportSizeLimit = Params.App.isShenheReportSizeLimit()
                        reportUrl = (
                            IServiceInfo.switchEnv(Caldelio.AREA.CN.value) + "apm/dataUpload"
                        )
                    }.build()
                )

            ShenHeManager.getInstance()
                .add(
                    context, BUSINESS_ID + Caldelio.AREA.OS.value, ShenHeConfig.Builder().apply {
                        area = Caldelio.AREA.OS.value
                        isShenheReportSizeLimit = Params.App.isShenheReportSizeLimit()
                        reportUrl = (
                            IServiceInfo.switchEnv(Caldelio.AREA.OS.value) + "apm/dataUpload"
                        )
                    }.build()
                )
        } else {
            ShenHeManager.getInstance()
                .add(
                    context, BUSINESS_ID, ShenHeConfig.Builder().apply {
                        // The area and URL are captured once at construction; a later change of
                        // internalArea does not move this queue to another host.
                        area = Caldelio.internalArea.value
                        isShenheReportSizeLimit = Params.App.isShenheReportSizeLimit()
                        reportUrl = (
                            IServiceInfo.switchEnv(Caldelio.internalArea.value) + "apm/dataUpload"
                        )
                    }.build()
                )
        }
    }

    /**
     * Sends one event immediately as a single-element array through the request manager, bypassing
     * the queued reporting, and hands back the event's own callback.
     */
    override fun reportSpecial(
        plugin: BasePlugin<*>,
        event: BaseEvent
    ) {
        event.getEvent()?.let { eventInfo ->
            val list = JSONArray()
                .put(eventInfo)
            requestManager.buildInternalCall(event.getUrl(), list, event.baseCallback)
        }
    }

    override fun reportCommon(
        plugin: BasePlugin<*>,
        event: BaseEvent,
        isHighPriority: Boolean
    ) {
        // Events whose payload could not be built are dropped silently here.
        event.getEvent()?.let { eventInfo ->
            if (Params.App.isAreaSensitive()) {
                if (Caldelio.internalArea.value == Caldelio.AREA.CN.value) {
                    ShenHeManager.getInstance().report(
                        BUSINESS_ID + Caldelio.AREA.CN.value,
                        eventInfo.toString(),
                        isHighPriority
                    )
                } else {
                    ShenHeManager.getInstance().report(
                        BUSINESS_ID + Caldelio.AREA.OS.value,
                        eventInfo.toString(),
                        isHighPriority
                    )
                }
            } else {
                ShenHeManager.getInstance()
                    .report(BUSINESS_ID, eventInfo.toString(), isHighPriority)
            }
        }
    }
}
