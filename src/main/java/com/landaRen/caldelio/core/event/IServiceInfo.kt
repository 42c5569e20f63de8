package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.monitor.APMRuntimeInfo

interface IServiceInfo {
    companion object {
        const val SDK_APPLICATION_ID = 900001
        const val SDK_APPLICATION_NAME = "mihoyosdk"

        const val APM_APPLICATION_ID = 900007
        const val APM_APPLICATION_NAME = "apm"

        const val STARTUP_EVENT_ID = 100010
        const val STARTUP_EVENT_NAME = "StartUpReport"

        const val APM_EVENT_ID = 100011
        const val APM_EVENT_NAME = "APMReport"

        const val NEW_STARTUP_EVENT_ID = 100013
        const val NEW_STARTUP_EVENT_NAME = "APMStart"

        const val CRASH_EVENT_NAME = "CrashLog"
        const val CRASH_EVENT_ID = 100003

        private const val HOST_OS_PROD = "https://global.collector.example/"
        private const val HOST_PROD = "https://cn.collector.example/"
        private const val HOST_DEV = "https://dev.collector.example/"

        /**
         * Returns the base host including a trailing slash, so callers append a path without a
         * leading slash, such as apm/dataUpload.
         */
        fun switchEnv(area: String): String {
            return when (selectEnv(area)) {
                ServiceEnv.DEV -> HOST_DEV
                ServiceEnv.PROD -> HOST_PROD
                ServiceEnv.OS_PROD -> HOST_OS_PROD
            }
        }

        /**
         * The debug flag takes precedence over area: with it set every area goes to the dev host;
         * otherwise only the CN area value maps to the CN host and anything else, including
         * unknown areas, goes to the global host.
         */
        private fun selectEnv(area: String): ServiceEnv {
            return when {
                APMRuntimeInfo.isServiceEnvDebug() -> ServiceEnv.DEV
                area == Caldelio.AREA.CN.value -> ServiceEnv.PROD
                else -> ServiceEnv.OS_PROD
            }
        }
    }

    fun getUrl(): String
    fun getApplicationName(): String
    fun getEventName(): String
    fun getApplicationId(): Int
    fun getEventId(): Int
}
