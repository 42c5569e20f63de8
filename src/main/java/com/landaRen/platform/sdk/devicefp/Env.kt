package com.landaren.platform.sdk.devicefp

/**
 * Server environment the fingerprint requests go to; the _OS ones are the global region's.
 */
enum class Env {
    RELEASE,
    PRE,
    DEV,
    PTS,
    RELEASE_OS,
    PRE_OS,
    DEV_OS,
    PTS_OS,
}
