package com.landaren.platform.h5log.sdk

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The local time written into each event's tk_time.
 */
internal val mRecordLogTimeDataFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
