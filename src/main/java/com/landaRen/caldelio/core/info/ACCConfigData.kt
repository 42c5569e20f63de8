package com.landaren.caldelio.core.info

/**
 * The ACC answer's data: whether remote config is on and how often (seconds) to ask again.
 */
class ACCConfigData {
    var remote_enable: Boolean = false
    var query_interval: Int = 0
    var plugin_list: Map<String, Any>? = null
}
