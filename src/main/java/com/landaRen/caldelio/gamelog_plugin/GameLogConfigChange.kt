package com.landaren.caldelio.gamelog_plugin

import com.landaren.caldelio.shenhe.ShenHeConfig

/**
 * The review reporter's settings for the game-log queue, taken from the plugin's config.
 */
fun gameLogConfigChange(config: GameLogConfig): ShenHeConfig.Builder =
    ShenHeConfig.Builder().apply {
        timeInterval = config.timeInterval
        memoryCacheSize = config.memoryCacheSize
        reportSize = config.reportSize
        dbMaxCount = config.dbMaxCount
        expiredStrategy = config.expiredStrategy.strategy
        expiredTime = config.expiredTime
    }
