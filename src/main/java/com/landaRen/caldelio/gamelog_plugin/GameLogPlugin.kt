package com.landaren.caldelio.gamelog_plugin

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.Caldelio.AREA
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.core.event.IServiceInfo
import com.landaren.caldelio.core.info.ACCBaseConfig
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.log.log
import com.landaren.caldelio.shenhe.ShenHeManager

class GameLogPlugin(private val config: GameLogConfig) : BasePlugin<ACCBaseConfig>() {
    override val NAME: String
        get() {
            return "GameLogPlugin"
        }
    override val VERSION: String
        get() {
            return "2.4.9"
        }
    override val ID: Int
        get() {
            return 1001
        }

    override fun destroy() {

    }

    override fun init() {

        if (Params.App.isAreaSensitive()) {
            // An area-sensitive app registers two channels, one per area, keyed "gamelog" plus the
            // area value; report() must use these same ids to reach them.
            ShenHeManager.instance.add(context!!, BUSINESS_ID + AREA.CN.value, gameLogConfigChange(config).apply {
                area = AREA.CN.value
                isShenheReportSizeLimit = Params.App.isShenheReportSizeLimit()
                reportUrl = IServiceInfo.switchEnv(AREA.CN.value) + "apm/dataUpload"
            }.build())

            ShenHeManager.instance.add(context!!, BUSINESS_ID + AREA.OS.value, gameLogConfigChange(config).apply {
                area = AREA.OS.value
                isShenheReportSizeLimit = Params.App.isShenheReportSizeLimit()
                reportUrl = IServiceInfo.switchEnv(AREA.OS.value) + "apm/dataUpload"
            }.build())
        } else {
            // Without area sensitivity, one channel under the bare BUSINESS_ID uses the current
            // internal area for its area and upload URL.
            ShenHeManager.instance.add(context!!, BUSINESS_ID, gameLogConfigChange(config).apply {
                area = Caldelio.internalArea.value
                isShenheReportSizeLimit = Params.App.isShenheReportSizeLimit()
                reportUrl = IServiceInfo.switchEnv(Caldelio.internalArea.value) + "apm/dataUpload"
            }.build())
        }
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun parseInitACCConfigData(data: Any): ACCBaseConfig? {
        accConfig = ACCBaseConfig()
        return accConfig
    }


    companion object {
        private const val TAG = "GameLogPlugin"

        const val BUSINESS_ID = "gamelog"

        /**
         * The limit is 6144 characters of the map's toString form. Despite the "byte" wording in
         * the logs, multi-byte characters are not counted as bytes.
         */
        private const val CUSTOM_LENGTH_LIMIT = 6 * 1024L

    }

    private fun customCheck(customData: Map<String, String>?): Boolean {
        // A null map stringifies to "null", which is 4 characters long, so a null customData
        // always passes this check.
        val len = customData.toString().length

        if (len > CUSTOM_LENGTH_LIMIT) {
            log.w(TAG, "CustomData exceeded the length limit, current length: $len byte, limit: $CUSTOM_LENGTH_LIMIT byte")
            return false
        }
        return true
    }

    fun report(logType: String,
               stackTrace: String,
               title: String,
               isHighPriority: Boolean,
               customData: Map<String, String>?) {
        // An oversized customData drops the whole report. It is not truncated.
        if (!customCheck(customData)) {
            log.e(TAG, "CustomData exceeded the length limit, current length: ${customData.toString().length} byte, limit: 6144 byte" )
            return
        }
        val event = GameLogEvent(this, logType, stackTrace, title, config.engineType.name, customData)

        val eventJson = event.getEvent()
        if (eventJson == null) {
            log.e(TAG, "report failed, getEvent is Null")
            return
        }

        // Any internal area other than CN is routed to the OS channel, so the id chosen here
        // always matches one of the two ids registered in init().
        if (Params.App.isAreaSensitive()) {
            if (Caldelio.internalArea.value == AREA.CN.value) {
                ShenHeManager.instance.report(BUSINESS_ID + AREA.CN.value, event.getEvent().toString(), isHighPriority)
            } else {
                ShenHeManager.instance.report(BUSINESS_ID + AREA.OS.value, event.getEvent().toString(), isHighPriority)
            }
        } else {
            ShenHeManager.instance.report(BUSINESS_ID, event.getEvent().toString(), isHighPriority)
        }
    }
}
