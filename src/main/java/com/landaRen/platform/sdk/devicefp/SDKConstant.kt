package com.landaren.platform.sdk.devicefp

/**
 * OS and CN are the type tags returned by uniqueIdentifierType.
 */
object SDKConstant {
    const val SDK_VERSION = "1.7.1"

    const val OS = "os"
    const val CN = "cn"
}
