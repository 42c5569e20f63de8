package com.landaren.sdk.payplatform.caller

/**
 * Version strings are compile-time constants, so code that reads them takes in the value at build
 * time.
 */
object LasionVersion {
    //sdk版本号
    const val SDK_VERSION = "2.45.0"

    //日志记录版本号
    const val LOG_VERSION = "1.0"
}
