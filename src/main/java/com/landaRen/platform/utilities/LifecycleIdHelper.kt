package com.landaren.platform.utilities

import java.util.UUID

/**
 * The id that ties together every event of one login, from its start to the game entering; ""
 * before the first login starts and after reset.
 */
object LifecycleIdHelper {

    enum class AREA {
        CN,
        OS
    }

    var loginLifecycleId: String = ""
        @JvmName("loginLifecycleId") get
        private set

    fun getLoginLifecycleId(): String = loginLifecycleId

    /**
     * Starts a new login lifecycle: "<area>_<device id>_<random>", e.g. "cn_d1f…_9b2…".
     */
    fun initLoginLifecycleId(area: AREA, deviceId: String) {
        loginLifecycleId = area.name.lowercase() + "_" + deviceId + "_" + UUID.randomUUID().toString().replace("-", "")
    }

    fun reset() {
        loginLifecycleId = ""
    }
}
