package com.landaren.caldelio.gamelog_plugin

import com.landaren.caldelio.shenhe.ExpiredStrategy

/** The game log's stored-event expiry, as the review reporter's ExpiredStrategy. */
enum class GameLogExpiredStrategy(val strategy: ExpiredStrategy) {
    NONE(ExpiredStrategy.NONE),
    EXPIRED(ExpiredStrategy.EXPIRED)
}
