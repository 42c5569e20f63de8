package com.landaren.aerial.core.utils

import com.landaren.aerial.core.bean.MDKTrackerEvent

/**
 * Shared holder of the app's tracking hook and the time the current init started.
 */
object AttributionTracker {

    @Volatile
    var attributionTracker: ((event: MDKTrackerEvent, map: Map<String, String>?) -> Unit)? = null

    @Volatile
    var attributionInitStartTime = 0L
}
