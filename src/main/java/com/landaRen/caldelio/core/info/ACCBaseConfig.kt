package com.landaren.caldelio.core.info

/**
 * A plugin's server-side (ACC) config; state 0 switches the plugin off.
 */
open class ACCBaseConfig {
    var state: Int = 1
}
