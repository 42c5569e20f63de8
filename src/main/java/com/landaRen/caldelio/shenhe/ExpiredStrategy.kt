package com.landaren.caldelio.shenhe

/** NONE keeps stored events; EXPIRED drops those older than the config's expiredTime. */
enum class ExpiredStrategy {
    NONE,
    EXPIRED
}
