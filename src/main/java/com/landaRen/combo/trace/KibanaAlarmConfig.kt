package com.landaren.combo.trace

/**
 * Which CN requests raise a network alarm.
 */
object KibanaAlarmConfig {

    /**
     * A request is reported when it failed: it got no response ([code] null) or a status other
     * than 200.
     */
    fun needReport(code: Int?, url: String): Boolean {
        return code != 200
    }
}
